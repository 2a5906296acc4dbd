/*
 * Empties the registration screen's uidEdit field whenever this callback fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class RegClearListener implements CallbackListener {

	final RegActivity activity;

	RegClearListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final void onClick() {
		activity.uidEdit.setText("");
	}
}
