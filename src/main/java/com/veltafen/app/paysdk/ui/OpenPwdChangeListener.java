/*
 * On click, starts PwdChangeActivity on top of the login screen, which is not finished and stays
 * on the back stack.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开修改密码界面监听
 * 
 */
final class OpenPwdChangeListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenPwdChangeListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, PwdChangeActivity.class));
	}
}
