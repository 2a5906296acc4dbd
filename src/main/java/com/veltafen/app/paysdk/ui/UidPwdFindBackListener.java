/*
 * Closes the recovery screen on click by finishing the activity, the same action the close button
 * listener takes.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class UidPwdFindBackListener implements View.OnClickListener {

	UidPwdFindBackListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

	final UidPwdFindActivity activity;
}
