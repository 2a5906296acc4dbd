/*
 * Sends a click to the activity's static unbindPhone step, passing along the activity reference
 * captured at construction and nothing else.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * Click handler that calls PhoneBindActivity.unbindPhone.
 */
final class PhoneBindSendListener implements View.OnClickListener {

	final PhoneBindActivity activity;

	PhoneBindSendListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PhoneBindActivity.unbindPhone(this.activity);
	}
}
