/*
 * Sets the captcha button's label to a fixed text. UidPwdFindCountdownTask posts it through the
 * button, so the countdown label is set on the UI thread rather than on the timer thread.
 */
package com.veltafen.app.paysdk.ui;

final class UidPwdFindCaptchaTextUpdater implements Runnable {

	private final String text;
	final UidPwdFindCountdownTask task;

	UidPwdFindCaptchaTextUpdater(UidPwdFindCountdownTask uidpwdfindcountdowntask,
			String text) {
		task = uidpwdfindcountdowntask;
		this.text = text;
	}

	public final void run() {
		task.activity.pwdCaptchaButton.setText(text);

	}
}
