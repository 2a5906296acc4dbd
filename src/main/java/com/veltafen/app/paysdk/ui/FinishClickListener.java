/*
 * Finishes the held PaymentActivity when the view it is attached to is clicked, whichever view
 * that is.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * @ClassName: FinishClickListener 
 */
final class FinishClickListener implements View.OnClickListener {

	final PaymentActivity activity;

	FinishClickListener(final PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}

}
