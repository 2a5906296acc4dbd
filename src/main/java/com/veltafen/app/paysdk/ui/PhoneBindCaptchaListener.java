/*
 * Sends a view click to a static request on PhoneBindActivity. Its only state is the activity
 * reference passed at construction, and the clicked view is ignored.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * Click handler that calls PhoneBindActivity.requestUnbindCaptcha.
 */
final class PhoneBindCaptchaListener implements View.OnClickListener {

	final PhoneBindActivity activity;

	PhoneBindCaptchaListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PhoneBindActivity.requestUnbindCaptcha(this.activity);
	}
}
