/*
 * Switches the login password field between plain and masked text each time its RightEditText
 * callback fires. The activity's initialized flag holds the current state: true means masked, so a
 * click reveals the text and clears the flag, and false masks the text again and sets the flag.
 * The right-hand icon is swapped to match, and the left drawable is kept.
 */
package com.veltafen.app.paysdk.ui;

import android.graphics.drawable.Drawable;
import android.text.InputType;

import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.paysdk.view.RightEditText.CallbackListener;

/**
 * 密码可见或者不可见监听器
 * 
 */
final class PasswordVisibilityToggleListener implements CallbackListener {
	final LoginActivity activity;

	PasswordVisibilityToggleListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void onClick() {
		// Index 0 of getCompoundDrawables is the left drawable. It is read first so that resetting
		// all four drawables puts it back unchanged.
		Drawable left_drawable = activity.passwordEdit
				.getCompoundDrawables()[0];
		if (activity.initialized) {
			// 密码可见
			activity.initialized = false;
			activity.passwordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.passwordEdit
					.setCompoundDrawablesWithIntrinsicBounds(
							left_drawable,
							null,
							activity.getResources().getDrawable(
									ResKit.getDrawableId(activity,
											"veltafen_ic_password_show")), null);
		} else {
			// 密码不可见
			activity.initialized = true;
			activity.passwordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordEdit
					.setCompoundDrawablesWithIntrinsicBounds(
							left_drawable,
							null,
							activity.getResources().getDrawable(
									ResKit.getDrawableId(activity,
											"veltafen_ic_password_hide")), null);
		}
		int len = activity.passwordEdit.getText().toString().trim()
				.length();
		if (len > 0) {
			activity.passwordEdit.setSelection(len);
		}
	}
}
