/*
 * Submits the registration through RegActivity.register when Enter is reported. It returns false,
 * so the key event still reaches normal handling.
 */
package com.veltafen.app.paysdk.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键提交注册
 *
 */
final class RegEnterKeyListener implements View.OnKeyListener {

	final RegActivity activity;

	RegEnterKeyListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		if (KeyEvent.KEYCODE_ENTER == i)
			RegActivity.register(activity);
		return false;
	}
}
