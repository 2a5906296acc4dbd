/*
 * Starts the password change when the submit view is clicked, by passing the activity to the
 * static PwdChangeActivity.changePassword.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * 提交点击修改密码按钮事件
 * 
 */
final class PwdChangeSubmitClickListener implements View.OnClickListener {

	final PwdChangeActivity activity;

	PwdChangeSubmitClickListener(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void onClick(View view) {
		PwdChangeActivity.changePassword(activity);
	}
}
