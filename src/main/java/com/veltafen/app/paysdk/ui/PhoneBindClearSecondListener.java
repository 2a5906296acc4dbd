/*
 * Empties the phone bind screen's captchaEdit field by setting its text to the empty string
 * whenever this callback's onClick fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class PhoneBindClearSecondListener implements CallbackListener {

	final PhoneBindActivity activity;

	PhoneBindClearSecondListener(PhoneBindActivity phonebindactivity) {
		activity = phonebindactivity;
	}

	public final void onClick() {
		activity.captchaEdit.setText("");
	}
}
