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
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 100: {
			SimpleMessage data = (SimpleMessage) msg.obj;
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
		case 101: {
			activity.captchaButton.setEnabled(true);
			activity.showToast("" + msg.obj);
			break;
		}
		case 102: {
			SimpleMessage data = (SimpleMessage) msg.obj;
			if ("".equals(data.getRespCode())) {
				activity.showToast("");
				activity.countdown = 0;
			} else {
				activity.showToast("" + data.getRespMsg());
			}
			break;
		}
		case 103: {
			activity.showToast("" + msg.obj);
			break;
		}
		case 104: {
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
		case 105: {
			activity.unbindCaptchaButton.setEnabled(true);
			activity.showToast("" + msg.obj);
			break;
		}
		case 106: {
			SimpleMessage data = (SimpleMessage) msg.obj;
			if ("".equals(data.getRespCode())) {
				activity.showToast("");
				activity.countdown = 0;
			} else {
				activity.showToast("" + data.getRespMsg());
			}
			break;
		}
		case 107: {
			activity.showToast("" + msg.obj);
			break;
		}
		default: {
			super.handleMessage(msg);
			break;
		}
		}
	}
}
