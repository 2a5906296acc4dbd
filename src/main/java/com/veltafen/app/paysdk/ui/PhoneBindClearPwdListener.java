/*
 * Clears the activity's account field, not a password field, whenever the RightEditText callback
 * that this listener is registered on fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class PhoneBindClearPwdListener implements CallbackListener {
	final PhoneBindActivity activity;

	PhoneBindClearPwdListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		activity.accountEdit.setText("");
	}
}
