/*
 * Moves focus from the field it is attached to onto passwordEdit when Enter is reported. It
 * returns false, so the key event is not consumed and normal key handling continues.
 */
package com.veltafen.app.paysdk.ui;

import android.view.KeyEvent;
import android.view.View;

final class RegEnterFocusListener implements View.OnKeyListener {

	final RegActivity activity;

	RegEnterFocusListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		if (KeyEvent.KEYCODE_ENTER == i)
			activity.passwordEdit.requestFocus();
		return false;
	}
}
