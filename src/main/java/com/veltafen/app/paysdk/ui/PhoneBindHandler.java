/*
 * Turns the results of PhoneBindActivity's captcha, bind and unbind requests into UI updates. It
 * runs on the looper of the thread that constructs it. The what code of each message picks a
 * branch: done messages carry a SimpleMessage, and error messages carry an object that is shown as
 * text. The handler reads and writes the activity's progress dialog, buttons and countdown field,
 * so these must exist before any message arrives.
 */
package com.veltafen.app.paysdk.ui;

import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;

/**
 * @ClassName: PhoneBindHandler 
 */
final class PhoneBindHandler extends Handler {

	final PhoneBindActivity activity;

	PhoneBindHandler(final PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Every message closes a showing progress dialog, even one that falls through to the
		// default branch.
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case PhoneBindActivity.MSG_GET_CAPTCHA_DONE: {
			SimpleMessage data = (SimpleMessage) msg.obj;
			// Only a respCode equal to this literal counts as success and starts the bind
			// countdown. Any other code re-enables the captcha button so it can be pressed again
			// and shows the code and the message.
			if ("".equals(data.getRespCode())) {
				activity.showToast("");
				PhoneBindActivity.startBindCountdown(activity);
			} else {
				activity.captchaButton.setEnabled(true);
				activity.showToast("" + data.getRespCode() + ""
						+ data.getRespMsg());
			}
			break;
		}
		case PhoneBindActivity.MSG_GET_CAPTCHA_ERROR: {
			activity.captchaButton.setEnabled(true);
			activity.showToast("" + msg.obj);
			break;
		}
		case PhoneBindActivity.MSG_BIND_DONE: {
			SimpleMessage data = (SimpleMessage) msg.obj;
			if ("".equals(data.getRespCode())) {
				activity.showToast("");
				// On success, setting countdown to 0 is the only state change; the captcha button
				// is left as it is.
				activity.countdown = 0;
			} else {
				activity.showToast("" + data.getRespMsg());
			}
			break;
		}
		case PhoneBindActivity.MSG_BIND_ERROR: {
			activity.showToast("" + msg.obj);
			break;
		}
		// The unbind branches mirror the bind branches but use unbindCaptchaButton and
		// startUnbindCountdown.
		case PhoneBindActivity.MSG_GET_UNBIND_CAPTCHA_DONE: {
			SimpleMessage data = (SimpleMessage) msg.obj;
			if ("".equals(data.getRespCode())) {
				activity.showToast("");
				PhoneBindActivity.startUnbindCountdown(activity);
			} else {
				activity.unbindCaptchaButton.setEnabled(true);
				activity.showToast("" + data.getRespCode() + ""
						+ data.getRespMsg());
			}
			break;
		}
		case PhoneBindActivity.MSG_GET_UNBIND_CAPTCHA_ERROR: {
			activity.unbindCaptchaButton.setEnabled(true);
			activity.showToast("" + msg.obj);
			break;
		}
		case PhoneBindActivity.MSG_UNBIND_DONE: {
			SimpleMessage data = (SimpleMessage) msg.obj;
			if ("".equals(data.getRespCode())) {
				activity.showToast("");
				activity.countdown = 0;
			} else {
				activity.showToast("" + data.getRespMsg());
			}
			break;
		}
		case PhoneBindActivity.MSG_UNBIND_ERROR: {
			activity.showToast("" + msg.obj);
			break;
		}
		// Unknown what codes go to Handler's default handleMessage, which does nothing.
		default: {
			super.handleMessage(msg);
			break;
		}
		}
	}
}
