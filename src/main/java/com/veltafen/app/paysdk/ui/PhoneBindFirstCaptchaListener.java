/*
 * Sends a click to the activity's static bind-captcha request, using the activity captured at
 * construction and ignoring the view that was clicked.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * Click handler that calls PhoneBindActivity.requestBindCaptcha.
 */
final class PhoneBindFirstCaptchaListener implements View.OnClickListener {
	final PhoneBindActivity activity;

	PhoneBindFirstCaptchaListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PhoneBindActivity.requestBindCaptcha(this.activity);
	}
}
