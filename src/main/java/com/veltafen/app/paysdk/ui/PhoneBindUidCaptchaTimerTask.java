/*
 * Runs the per-tick countdown for the unbind captcha button and shares the activity's single
 * countdown field with the bind-button timer.
 */
package com.veltafen.app.paysdk.ui;

import java.util.TimerTask;

final class PhoneBindUidCaptchaTimerTask extends TimerTask {

	final PhoneBindActivity activity;

	PhoneBindUidCaptchaTimerTask(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final String string = "重新获取(" + this.activity.countdown + "s)";

		activity.unbindCaptchaButton.post(new PhoneBindUidCaptchaTickRunnable(
				this, string));

		// The label is built before the decrement, so with countdown 60 the first label shows 60s;
		// the done runnable is posted once the field reaches 0.
		activity.countdown -= 1;

		if (activity.countdown <= 0) {
			activity.unbindCaptchaButton
					.post(new PhoneBindUidCaptchaDoneRunnable(this));
		}

	}
}
