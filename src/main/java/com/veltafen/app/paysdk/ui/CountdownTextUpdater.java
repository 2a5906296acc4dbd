/*
 * Run on the UI thread through View.post to set the captcha button's label to one precomputed
 * countdown text, and also echoes that text to standard output.
 */
package com.veltafen.app.paysdk.ui;

final class CountdownTextUpdater implements Runnable {
	private final String text;
	final CaptchaCountdownTask timerTask;

	CountdownTextUpdater(CaptchaCountdownTask captchacountdowntask,
			String text) {
		super();
		this.timerTask = captchacountdowntask;
		this.text = text;
	}

	public final void run() {
		timerTask.activity.findCaptchaButton.setText(text);
		System.out.println(text);
	}
}
