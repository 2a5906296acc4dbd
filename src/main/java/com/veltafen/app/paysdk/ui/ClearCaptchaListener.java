/*
 * Empties the recovery screen's captcha input, pwdCaptchaEdit, each time the RightEditText
 * callback it is attached to fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 找回密码清空验证码事件
 * 
 */
final class ClearCaptchaListener implements CallbackListener {
	final UidPwdFindActivity activity;

	ClearCaptchaListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick() {
		activity.pwdCaptchaEdit.setText("");
	}
}
