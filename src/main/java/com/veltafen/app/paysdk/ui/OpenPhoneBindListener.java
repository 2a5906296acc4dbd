/*
 * On click, starts PhoneBindActivity from the login screen without finishing the login activity.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开绑定手机的监听器
 * 
 */
final class OpenPhoneBindListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenPhoneBindListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, PhoneBindActivity.class));
	}
}
