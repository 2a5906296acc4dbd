package com.veltafen.app.paysdk.ui;

import java.util.TimerTask;

/**
 * 获取验证码按钮的倒计时任务
 * 
 */
final class UidPwdFindCountdownTask extends TimerTask {

	final UidPwdFindActivity activity;

	UidPwdFindCountdownTask(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void run() {

		// The current value is shown before it is lowered. From 60 this shows 60s, 59s … 1s.
		String s = (new StringBuilder("重新获取(")).append(activity.pwdCountdown)
				.append("s)").toString();
		activity.pwdCaptchaButton.post(new UidPwdFindCaptchaTextUpdater(this, s));
		
		
		UidPwdFindActivity uidpwdfindactivity = activity;
		// pwdCountdown is changed on the timer thread.
		uidpwdfindactivity.pwdCountdown = uidpwdfindactivity.pwdCountdown - 1;
		
		// Once the count shown as 1s has passed, the count is 0, the reset is posted and the task
		// cancels itself.
		if (activity.pwdCountdown <= 0) {
			activity.pwdCaptchaButton.post(new UidPwdFindCaptchaResetTask(this));
			cancel();
		}
		
	}
}
