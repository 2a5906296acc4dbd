/*
 * Flips newPasswordAgainVisible on each callback, then hands newPasswordAgainEdit and the new flag
 * value to PwdChangeActivity.setPasswordHidden.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class PwdChangeToggleThirdListener implements CallbackListener {

	final PwdChangeActivity activity;

	PwdChangeToggleThirdListener(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void onClick() {
		if (activity.newPasswordAgainVisible)
			activity.newPasswordAgainVisible = false;
		else
			activity.newPasswordAgainVisible = true;
		PwdChangeActivity.setPasswordHidden(activity, activity.newPasswordAgainEdit,
				activity.newPasswordAgainVisible);
	}
}
