/*
 * On click, calls the static UidPwdFindActivity.changePwd for the owning activity, which does all
 * of the work.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * 找回UID和密码的提交监听器
 * 
 */
final class UidPwdFindSubmitListener implements View.OnClickListener {
	final UidPwdFindActivity activity;

	UidPwdFindSubmitListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick(View v) {
		UidPwdFindActivity.changePwd(activity);
	}
}
