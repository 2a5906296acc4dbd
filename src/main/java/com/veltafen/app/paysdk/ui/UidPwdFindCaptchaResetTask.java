package com.veltafen.app.paysdk.ui;

import com.veltafen.app.paysdk.util.ResKit;

/**
 * Re-enables the captcha button and restores its label from the veltafen_get_captcha string resource.
 */
final class UidPwdFindCaptchaResetTask implements Runnable {

	final UidPwdFindCountdownTask task;

	UidPwdFindCaptchaResetTask(UidPwdFindCountdownTask uidpwdfindcountdowntask) {
		task = uidpwdfindcountdowntask;
	}

	public final void run() {
		task.activity.pwdCaptchaButton.setEnabled(true);
		task.activity.pwdCaptchaButton.setText(task.activity
				.getString(ResKit.getStringId(task.activity,
						"veltafen_get_captcha"))); //获取验证码
	}
}
