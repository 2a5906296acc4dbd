/*
 * Calls UidPwdFindActivity.requestPwdCaptcha for the activity when the attached view is clicked.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class UidPwdFindClickListener implements View.OnClickListener {

	final UidPwdFindActivity activity;

	UidPwdFindClickListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onClick(View view) {
		UidPwdFindActivity.requestPwdCaptcha(activity);
	}
}
