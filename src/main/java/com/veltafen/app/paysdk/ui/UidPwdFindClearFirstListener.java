/*
 * Empties the find screen's findPhoneEdit field by setting its text to the empty string whenever
 * this callback fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class UidPwdFindClearFirstListener implements CallbackListener {

	final UidPwdFindActivity activity;

	UidPwdFindClearFirstListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onClick() {
		activity.findPhoneEdit.setText("");
	}
}
