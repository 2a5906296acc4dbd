/*
 * Posted by the unbind countdown timer, it sets one precomputed label on the activity's unbind
 * captcha button, and it runs on the UI thread.
 */
package com.veltafen.app.paysdk.ui;

final class PhoneBindUidCaptchaTickRunnable implements Runnable {

	final PhoneBindUidCaptchaTimerTask timerTask;
	private final String text;

	PhoneBindUidCaptchaTickRunnable(PhoneBindUidCaptchaTimerTask timerTask,
			String text) {
		this.timerTask = timerTask;
		this.text = text;
	}

	@Override
	public final void run() {
		this.timerTask.activity.unbindCaptchaButton.setText(this.text);
	}
}
