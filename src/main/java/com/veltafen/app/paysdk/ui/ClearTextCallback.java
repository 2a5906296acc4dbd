/*
 * Empties the unbind account text field of the held PhoneBindActivity whenever the RightEditText
 * callback reports a click.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * @ClassName: ClearTextCallback 
 */
final class ClearTextCallback implements CallbackListener {

	final PhoneBindActivity activity;

	ClearTextCallback(final PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.unbindAccountEdit.setText("");
	}

}
