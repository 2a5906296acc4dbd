/*
 * Opens UidPwdFindActivity from the login screen on click. The login activity is not finished, so
 * it stays beneath the new screen.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开找回密码的监听器
 * 
 */
final class OpenFindPwdListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenFindPwdListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, UidPwdFindActivity.class));
	}
}
