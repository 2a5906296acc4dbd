/*
 * Runs on each timer tick away from the UI thread, posts the current label to the captcha button
 * and decrements the activity's shared countdown.
 */
package com.veltafen.app.paysdk.ui;

import java.util.TimerTask;

final class PhoneBindCaptchaTimerTask extends TimerTask {

	final PhoneBindActivity activity;

	PhoneBindCaptchaTimerTask(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final String string = "重新获取(" + this.activity.countdown + "s)";

		activity.captchaButton.post(new PhoneBindCaptchaTickRunnable(this,
				string));

		activity.countdown -= 1;

		// With countdown 1, the label reads 重新获取(1s), the field drops to 0 and the done runnable
		// is posted.
		if (activity.countdown <= 0) {
			activity.captchaButton
					.post(new PhoneBindCaptchaDoneRunnable(this));
		}

	}
}
