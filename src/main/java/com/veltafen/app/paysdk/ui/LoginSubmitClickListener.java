/*
 * Starts the login flow through LoginActivity.login on a button click. The Enter key submit
 * listener uses this same entry point.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * 点击button的监听事件
 * 
 */
final class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick(View v) {
		LoginActivity.login(activity);
	}
}
