/*
 * Empties the recovery screen's phone input, pwdPhoneEdit, not a password field, when its
 * RightEditText callback fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 找回密码清空输入监听器
 * 
 */
final class ClearPasswordListener implements CallbackListener {
	final UidPwdFindActivity activity;

	ClearPasswordListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick() {
		activity.pwdPhoneEdit.setText("");
	}
}
