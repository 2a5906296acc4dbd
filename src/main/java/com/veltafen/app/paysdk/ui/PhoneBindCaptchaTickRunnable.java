package com.veltafen.app.paysdk.ui;

/**
 * Carries one precomputed countdown label from the timer thread to the UI thread and writes that
 * label onto the activity's captcha button.
 */
final class PhoneBindCaptchaTickRunnable implements Runnable {
	final PhoneBindCaptchaTimerTask timerTask;
	private final String text;

	PhoneBindCaptchaTickRunnable(PhoneBindCaptchaTimerTask timerTask,
			String text) {
		this.timerTask = timerTask;
		this.text = text;
	}

	@Override
	public final void run() {
		this.timerTask.activity.captchaButton.setText(this.text);
	}
}
