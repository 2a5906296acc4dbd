/*
 * Moves focus to the account field when Enter is pressed, on both key down and key up. It returns
 * false, so the event still goes on to default handling.
 */
package com.veltafen.app.paysdk.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 
 * 点击屏幕enter键的监听
 * 
 */
final class EnterFocusKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	EnterFocusKeyListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			activity.accountEdit.requestFocus();
		}
		return false;
	}
}
