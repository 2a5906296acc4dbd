/*
 * Sends a click to the activity's static bindPhone step, using the activity captured at
 * construction; the clicked view itself is not used.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * Click handler that calls PhoneBindActivity.bindPhone.
 */
final class PhoneBindSecondCaptchaListener implements View.OnClickListener {

	final PhoneBindActivity activity;

	PhoneBindSecondCaptchaListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PhoneBindActivity.bindPhone(this.activity);
	}
}
