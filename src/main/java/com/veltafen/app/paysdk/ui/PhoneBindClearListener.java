/*
 * Empties the activity's unbind captcha field whenever the RightEditText callback that this
 * listener is registered on fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class PhoneBindClearListener implements CallbackListener {

	final PhoneBindActivity activity;

	PhoneBindClearListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		activity.unbindCaptchaEdit.setText("");
	}
}
