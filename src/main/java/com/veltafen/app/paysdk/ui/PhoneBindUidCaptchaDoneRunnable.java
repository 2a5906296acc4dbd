/*
 * Finishes the unbind-button countdown on the UI thread: it resets the label to the get-captcha
 * string, re-enables the button, then stops and clears the countdown task.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.util.ResKit;

final class PhoneBindUidCaptchaDoneRunnable implements Runnable {
	final PhoneBindUidCaptchaTimerTask timerTask;

	PhoneBindUidCaptchaDoneRunnable(PhoneBindUidCaptchaTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public final void run() {
		this.timerTask.activity.unbindCaptchaButton
				.setText(this.timerTask.activity
						.getString(ResKit.getStringId(
								this.timerTask.activity, "veltafen_get_captcha")));

		this.timerTask.activity.unbindCaptchaButton.setEnabled(true);
		// This is the same countdownTask field that the bind-button done runnable cancels, so both
		// countdowns share a single task slot.
		this.timerTask.activity.countdownTask.cancel();
		PhoneBindActivity.clearCountdownTask(this.timerTask.activity);
	}
}
