/*
 * Flips uidVisible each time the callback fires, then hands pwdAgainEdit and the new flag value to
 * UidPwdFindActivity.setPasswordHidden.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class UidPwdFindToggleSecondListener implements CallbackListener {

	final UidPwdFindActivity activity;

	UidPwdFindToggleSecondListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onClick() {
		if (activity.uidVisible)
			activity.uidVisible = false;
		else
			activity.uidVisible = true;
		UidPwdFindActivity.setPasswordHidden(activity, activity.pwdAgainEdit,
				activity.uidVisible);
	}
}
