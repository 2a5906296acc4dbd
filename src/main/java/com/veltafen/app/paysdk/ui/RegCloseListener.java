/*
 * Closes the registration screen by finishing its activity on click.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class RegCloseListener implements View.OnClickListener {

	final RegActivity activity;

	RegCloseListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
