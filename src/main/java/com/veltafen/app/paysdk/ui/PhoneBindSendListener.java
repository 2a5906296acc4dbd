package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * Click handler that calls PhoneBindActivity.access$3100.
 */
final class PhoneBindSendListener implements View.OnClickListener {

	final PhoneBindActivity activity;

	PhoneBindSendListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PhoneBindActivity.access$3100(this.activity);
	}
}
