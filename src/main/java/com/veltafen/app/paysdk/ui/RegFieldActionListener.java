/*
 * Calls the registration activity's generateAccount each time this callback's onClick fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class RegFieldActionListener implements CallbackListener {

	final RegActivity activity;

	RegFieldActionListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final void onClick() {
		activity.generateAccount();
	}
}
