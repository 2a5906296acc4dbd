/*
 * Finishes UidPwdFindActivity when the close button is clicked.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * 找回密码关闭按钮监听
 * 
 */
final class UidPwdFindCloseListener implements View.OnClickListener {
	final UidPwdFindActivity activity;

	UidPwdFindCloseListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
