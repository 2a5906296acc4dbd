/*
 * Empties the recovery screen's account input, pwdUidEdit, whenever the RightEditText callback it
 * is registered with fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 找回密码清空用户名事件
 * 
 */
final class ClearAccountListener implements CallbackListener {
	final UidPwdFindActivity activity;

	ClearAccountListener(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	public final void onClick() {
		// 清空帐号输入
		activity.pwdUidEdit.setText("");
	}
}
