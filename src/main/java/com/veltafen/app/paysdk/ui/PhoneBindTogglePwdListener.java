package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText$CallbackListener;

/**
 * Passes passwordEdit to PhoneBindActivity.access$1300 when the right icon is tapped.
 */
final class PhoneBindTogglePwdListener implements RightEditText$CallbackListener {
	final PhoneBindActivity activity;

	PhoneBindTogglePwdListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		PhoneBindActivity.access$1300(this.activity, activity.passwordEdit);
	}
}
