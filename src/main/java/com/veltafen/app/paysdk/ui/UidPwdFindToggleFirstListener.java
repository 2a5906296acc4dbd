/*
 * Flips pwdVisible each time the callback fires, then hands pwdEdit and the new flag value to
 * UidPwdFindActivity.setPasswordHidden.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

final class UidPwdFindToggleFirstListener implements CallbackListener {

	final UidPwdFindActivity activity;

	UidPwdFindToggleFirstListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onClick() {
		if (activity.pwdVisible)
			activity.pwdVisible = false;
		else
			activity.pwdVisible = true;
		UidPwdFindActivity.setPasswordHidden(activity, activity.pwdEdit, activity.pwdVisible);
	}
}
