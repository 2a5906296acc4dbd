/*
 * Empties the phone bind screen's phoneEdit field by setting its text to the empty string whenever
 * this callback's onClick fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 清除
 *
 */
final class PhoneBindClearFirstListener implements CallbackListener {

	final PhoneBindActivity activity;

	PhoneBindClearFirstListener(PhoneBindActivity phonebindactivity) {
		activity = phonebindactivity;
	}

	public final void onClick() {
		activity.phoneEdit.setText("");
	}
}
