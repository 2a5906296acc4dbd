/*
 * Empties the password change screen's accountEdit field by setting its text to the empty string
 * whenever this callback fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 输入框后面的叉叉按钮，点击之后
 *
 */
final class PwdChangeClearListener implements CallbackListener {

	final PwdChangeActivity activity;

	PwdChangeClearListener(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void onClick() {
		activity.accountEdit.setText("");
	}
}
