/*
 * Closes the floating assistant screen: a click on the view this listener is attached to finishes
 * the activity it was given at construction.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class FloatCloseListener implements View.OnClickListener {

	final FloatAssistantActivity activity;

	FloatCloseListener(FloatAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
