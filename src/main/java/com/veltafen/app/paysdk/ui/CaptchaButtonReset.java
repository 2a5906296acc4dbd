/*
 * Posted to the captcha button when the countdown ends, so on the UI thread it restores the
 * button's label from a string resource looked up through ResKit and re-enables the button.
 */
package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.util.ResKit;

final class CaptchaButtonReset implements Runnable {

	public final void run() {
		timerTask.activity.findCaptchaButton.setText(timerTask.activity
				.getString(ResKit.getStringId(timerTask.activity,
						"veltafen_get_captcha")));
		timerTask.activity.findCaptchaButton.setEnabled(true);
	}

	final CaptchaCountdownTask timerTask;

	CaptchaButtonReset(CaptchaCountdownTask captchacountdowntask) {
		super();
		this.timerTask = captchacountdowntask;
	}
}
