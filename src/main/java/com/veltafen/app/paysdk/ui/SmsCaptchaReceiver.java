/*
 * Reads incoming SMS and fills the recovery screen's captcha automatically. PDUs from the
 * broadcast become SmsMessage objects, which are scanned in order for the first one from the fixed
 * sender number. That message stops the running countdown, restores the captcha button of the
 * active flow, and has its body parsed for the code; isPwdFind picks between the password flow and
 * the account flow.
 */
package com.veltafen.app.paysdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.veltafen.app.paysdk.util.ResKit;

final class SmsCaptchaReceiver extends BroadcastReceiver {
	SmsCaptchaReceiver(UidPwdFindActivity uidpwdfindactivity) {
		super();
		activity = uidpwdfindactivity;
	}

	public final void onReceive(Context context, Intent intent) {
		// The pdus extra holds one byte array per received message part.
		Object[] msgPDUs = (Object[]) intent.getExtras().get("pdus");
		SmsMessage msgs[] = new SmsMessage[msgPDUs.length];
		for (int i = 0; i < msgPDUs.length; i++) {
			msgs[i] = SmsMessage.createFromPdu((byte[]) msgPDUs[i]);
		}
		int length = msgs.length;
		int i = 0;
		while (i < length) {
			SmsMessage smsMessage = msgs[i];
			// 只处理验证码发送号码发来的第一条短信
			if (smsMessage.getOriginatingAddress().equals("106900000000000")) {
				// 收到短信(停止计时器)
				if (activity.isPwdFind) {
					UidPwdFindActivity.stopPwdCountdown(activity);
					activity.pwdCaptchaButton.setEnabled(true);
					activity.pwdCaptchaButton.setText(activity.getString(ResKit
							.getStringId(activity, "veltafen_get_captcha")));
				} else {
					UidPwdFindActivity.stopUidCountdown(activity);
					activity.findCaptchaButton.setEnabled(true);
					activity.findCaptchaButton.setText(activity
							.getString(ResKit.getStringId(activity,
									"veltafen_get_captcha")));
				}
				System.out.println(smsMessage.getDisplayMessageBody() + " "
						+ smsMessage.getDisplayOriginatingAddress());
				String s = smsMessage.getDisplayMessageBody();
				int k = s.indexOf(58);
				// 验证码位于第一个':'与其后的']'之间
				if (s != null && s.length() > 0 && k > 0) {
					// Example: the body "code:1234] text" leaves "1234] text" after the colon,
					// then "1234" before the bracket. A bracket at index 0 yields no code.
					String regEx = s.substring(k + 1, s.length());
					k = regEx.indexOf(']');
					if (k > 0) {
						String resultCaptcha = regEx.substring(0, k);
						if (resultCaptcha.length() > 0) {
							if (activity.isPwdFind) {
								activity.pwdCaptchaEdit.setText(resultCaptcha);
							} else {
								activity.findCaptchaEdit.setText(resultCaptcha);
							}
						}
					}
				}
				break;
			}
			i++;
		}
	}

	final UidPwdFindActivity activity;
}
