/*
 * Flips the activity's oldPasswordVisible flag each time the callback fires. It then hands
 * oldPasswordEdit and the new flag value to PwdChangeActivity.setPasswordHidden.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 第一个输入框后面的睁眼按钮，点击之后
 * 
 */
final class PwdChangeToggleFirstListener implements CallbackListener {

	final PwdChangeActivity activity;

	PwdChangeToggleFirstListener(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void onClick() {
		if (activity.oldPasswordVisible)
			activity.oldPasswordVisible = false;
		else
			activity.oldPasswordVisible = true;
		PwdChangeActivity.setPasswordHidden(activity, activity.oldPasswordEdit,
				activity.oldPasswordVisible);
	}
}
