/*
 * Calls LoginActivity.login on Enter key down only, so the matching key up does not submit a
 * second time. Returning false leaves the event unconsumed.
 */
package com.veltafen.app.paysdk.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键出发提交事件
 * 
 */
final class EnterSubmitKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	EnterSubmitKeyListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			LoginActivity.login(activity);
		}
		return false;
	}
}
