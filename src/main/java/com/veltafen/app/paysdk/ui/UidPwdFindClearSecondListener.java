/*
 * Empties the find screen's findCaptchaEdit field by setting its text to the empty string whenever
 * this callback fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class UidPwdFindClearSecondListener implements CallbackListener {

	final UidPwdFindActivity activity;

	UidPwdFindClearSecondListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onClick() {
		activity.findCaptchaEdit.setText("");
	}
}
