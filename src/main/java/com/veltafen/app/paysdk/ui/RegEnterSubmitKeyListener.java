/*
 * Calls RegActivity.register when Enter is reported on the attached view. It returns false, so the
 * key event is not consumed.
 */
package com.veltafen.app.paysdk.ui;

import android.view.KeyEvent;
import android.view.View;

final class RegEnterSubmitKeyListener implements View.OnKeyListener {

	final RegActivity activity;

	RegEnterSubmitKeyListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		if (KeyEvent.KEYCODE_ENTER == i)
			RegActivity.register(activity);
		return false;
	}
}
