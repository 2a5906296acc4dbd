/*
 * On click, calls the static UidPwdFindActivity.findUid with the owning activity. All of the work
 * happens in that static method.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * 找回密码页面修改密码按钮的监听器
 * 
 */
final class UidPwdFindSecondActionListener implements View.OnClickListener {
	final UidPwdFindActivity activity;

	UidPwdFindSecondActionListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick(View v) {
		UidPwdFindActivity.findUid(activity);
	}
}
