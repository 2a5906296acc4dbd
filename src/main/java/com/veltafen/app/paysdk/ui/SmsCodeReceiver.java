/*
 * Fills the phone-binding captcha fields from an incoming SMS. onReceive rebuilds SmsMessage
 * objects from the broadcast's pdus extra and looks for the first message from a fixed sender
 * address. It then cancels the activity's countdown and resets both captcha buttons. Finally it
 * writes the parsed code into both captcha edit fields.
 */
package com.veltafen.app.paysdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.veltafen.app.paysdk.util.ResKit;

final class SmsCodeReceiver extends BroadcastReceiver {
	final PhoneBindActivity activity;

	SmsCodeReceiver(PhoneBindActivity activity) {
		this.activity = activity;
	}

	// Takes the six-digit code between ':' and ']' from the first SMS of the captcha sender.
	@Override
	public final void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		SmsMessage[] sms = new SmsMessage[pdus.length];

		for (int i = 0; i < pdus.length; i++) {
			sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		}

		int count = sms.length;
		for (int i = 0; i < count; i++) {
			SmsMessage message = sms[i];

			// Messages from any other sender are skipped; only the first matching message is
			// handled, because of the break at the end of the loop.
			if (!message.getOriginatingAddress().equals("106900000000000")) {
				continue;
			}
			PhoneBindActivity.cancelCountdown(this.activity);

			// Both buttons are reset whether or not a code is parsed from the body below.
			this.activity.captchaButton.setEnabled(true);
			this.activity.captchaButton.setText(this.activity
					.getString(ResKit.getStringId(this.activity,
							"veltafen_get_captcha")));

			this.activity.unbindCaptchaButton.setEnabled(true);
			this.activity.unbindCaptchaButton
					.setText(this.activity.getString(ResKit
							.getStringId(this.activity,
									"veltafen_get_captcha")));

			String msg = message.getDisplayMessageBody();
			int colonIndex = msg.indexOf(':');
			// Example: the body "code:123456]" gives colonIndex 4, rest "123456]", bracketIndex 6
			// and msg "123456", which passes the length check. A colon at index 0, or a five-digit
			// code, leaves the fields unchanged.
			if ((msg != null) && (msg.length() > 0) && (colonIndex > 0)) {
				String rest = msg.substring(colonIndex + 1);
				int bracketIndex = rest.indexOf(']');
				if (bracketIndex > 0) {
					msg = rest.substring(0, bracketIndex);
					if (msg.length() == 6) {
						this.activity.captchaEdit.setText(msg);
						this.activity.unbindCaptchaEdit
								.setText(msg);
					}
				}
			}
			break;
		}
	}
}
