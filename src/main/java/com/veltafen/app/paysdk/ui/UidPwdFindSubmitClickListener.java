package com.veltafen.app.paysdk.ui;

import android.view.View;

/**
 * Forwards the submit click to the find page's submit().
 */
final class UidPwdFindSubmitClickListener implements View.OnClickListener {

	final UidPwdFindActivity activity;

	UidPwdFindSubmitClickListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onClick(View view) {
		UidPwdFindActivity.requestUidCaptcha(activity);
	}
}
