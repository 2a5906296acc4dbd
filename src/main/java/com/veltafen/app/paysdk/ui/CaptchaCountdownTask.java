package com.veltafen.app.paysdk.ui;

import java.util.TimerTask;

final class CaptchaCountdownTask extends TimerTask {

	CaptchaCountdownTask(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	/**
	 * Shows the value, then decrements it. At 1 the label reads "(1s)", the reset is posted and the
	 * task cancels itself.
	 */
	public final void run() {
		String text = "重新获取(" + activity.uidCountdown + "s)";
		activity.findCaptchaButton.post(new CountdownTextUpdater(this, text));
		activity.uidCountdown--;
		if (activity.uidCountdown <= 0) {
			activity.findCaptchaButton.post(new CaptchaButtonReset(this));
			cancel();
		}

	}

	final UidPwdFindActivity activity;
}
