package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * Passes passwordEdit to PhoneBindActivity.togglePasswordVisibility when the right icon is tapped.
 */
final class PhoneBindTogglePwdListener implements CallbackListener {
	final PhoneBindActivity activity;

	PhoneBindTogglePwdListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		PhoneBindActivity.togglePasswordVisibility(this.activity, activity.passwordEdit);
	}
}
