/*
 * Closes the password change screen by finishing its activity when the attached view is clicked.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * 关闭修改密码窗体
 *  
 */
final class PwdChangeCloseListener implements View.OnClickListener {

	final PwdChangeActivity activity;

	PwdChangeCloseListener(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
