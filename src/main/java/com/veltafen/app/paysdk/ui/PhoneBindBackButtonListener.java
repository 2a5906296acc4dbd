/*
 * A click handler that finishes the phone-binding activity passed at construction, which closes
 * that screen when tapped.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class PhoneBindBackButtonListener implements View.OnClickListener {

	final PhoneBindActivity activity;

	PhoneBindBackButtonListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
