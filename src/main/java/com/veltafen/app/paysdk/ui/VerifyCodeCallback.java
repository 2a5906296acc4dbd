/*
 * Passes the activity and its unbind password field to PhoneBindActivity.togglePasswordVisibility
 * whenever the RightEditText callback reports a click.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * @ClassName: VerifyCodeCallback 
 */
final class VerifyCodeCallback implements CallbackListener {
	final PhoneBindActivity activity;

	VerifyCodeCallback(final PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		PhoneBindActivity.togglePasswordVisibility(activity, activity.unbindPasswordEdit);
	}
}
