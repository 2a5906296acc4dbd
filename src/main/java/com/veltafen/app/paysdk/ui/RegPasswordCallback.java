/*
 * Forwards clicks on the password field's right-side control to
 * RegActivity.togglePasswordVisibility for the activity it was built with.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * Show/hide button on the password field.
 */
final class RegPasswordCallback implements CallbackListener {

	final RegActivity activity;

	RegPasswordCallback(RegActivity regactivity) {
		activity = regactivity;
	}

	public final void onClick() {
		RegActivity.togglePasswordVisibility(activity);
	}
}
