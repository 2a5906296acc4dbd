/*
 * Finishes the phone-binding activity given at construction whenever the view this listener is
 * attached to is clicked.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class PhoneBindBackListener implements View.OnClickListener {

	final PhoneBindActivity activity;

	PhoneBindBackListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
