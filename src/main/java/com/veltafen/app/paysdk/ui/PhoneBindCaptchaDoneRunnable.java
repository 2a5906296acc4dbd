/*
 * Ends the bind-captcha countdown on the UI thread by restoring the button's get-captcha label,
 * re-enabling the button and stopping the activity's shared countdown task.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.util.ResKit;

final class PhoneBindCaptchaDoneRunnable implements Runnable {
	final PhoneBindCaptchaTimerTask timerTask;

	PhoneBindCaptchaDoneRunnable(PhoneBindCaptchaTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public final void run() {
		this.timerTask.activity.captchaButton.setText(this.timerTask.activity
				.getString(ResKit.getStringId(this.timerTask.activity,
						"veltafen_get_captcha")));
		this.timerTask.activity.captchaButton.setEnabled(true);
		// Cancelling the task stops its future timer runs, so no further ticks are posted before
		// clearCountdownTask drops the reference.
		this.timerTask.activity.countdownTask.cancel();
		PhoneBindActivity.clearCountdownTask(this.timerTask.activity);
	}
}
