/*
 * Opens RegActivity from the login screen on click, leaving LoginActivity running beneath it.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开注册界面的监听器
 * 
 */
final class OpenRegisterListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenRegisterListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RegActivity.class));
	}
}
