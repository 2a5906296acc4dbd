/*
 * Flips newPasswordVisible on each callback, then hands newPasswordEdit and the new flag value to
 * PwdChangeActivity.setPasswordHidden.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class PwdChangeToggleSecondListener implements CallbackListener {

	final PwdChangeActivity activity;

	PwdChangeToggleSecondListener(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void onClick() {
		if (activity.newPasswordVisible)
			activity.newPasswordVisible = false;
		else
			activity.newPasswordVisible = true;
		PwdChangeActivity.setPasswordHidden(activity, activity.newPasswordEdit,
				activity.newPasswordVisible);
	}
}
