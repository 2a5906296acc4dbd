/*
 * Opens the saved-account chooser through LoginActivity.showAccountChooser when its RightEditText
 * callback fires.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 登录界面右侧图像Icon监听事件
 * 
 */
final class LoginRightIconListener implements CallbackListener {
	final LoginActivity activity;

	LoginRightIconListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick() {
		LoginActivity.showAccountChooser(activity);
	}
}
