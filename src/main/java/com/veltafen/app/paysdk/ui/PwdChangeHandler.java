/*
 * Shows the outcome of a password change. It first dismisses the activity's progress dialog, then
 * toasts success, a failure with the server's code and message, or a failure with the error text
 * of a request that did not complete.
 */
package com.veltafen.app.paysdk.ui;

import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.utils.AppKit;

/**
 * 修改密码结果处理
 *
 */
final class PwdChangeHandler extends Handler {

	final PwdChangeActivity activity;

	PwdChangeHandler(PwdChangeActivity pwdchangeactivity) {
		activity = pwdchangeactivity;
	}

	public final void handleMessage(Message message) {
		// The dialog is closed before the switch, so it closes for every message, including ones
		// whose what matches no case.
		if (activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		switch (message.what) {
		case PwdChangeActivity.MSG_CHG_PWD_DONE:
			SimpleMessage simplemessage = (SimpleMessage) message.obj;
			// The comparison is made on the literal, so a null response code takes the failure
			// branch instead of throwing.
			if ("success".equals(simplemessage.getRespCode())) {
				AppKit.toast(activity, "\u4FEE\u6539\u6210\u529F"); // 修改成功
				break;
			} else {
				AppKit.toast(activity,
						(new StringBuilder("\u4FEE\u6539\u5931\u8D25,code:")) // 修改失败
								.append(simplemessage.getRespCode())
								.append(",msg:")
								.append(simplemessage.getRespMsg()).toString());
				break;
			}
		case PwdChangeActivity.MSG_CHG_PWD_ERROR:
			AppKit.toast(activity, (new StringBuilder(
					"\u4FEE\u6539\u5931\u8D25:")).append(message.obj) // 修改失败
					.toString());
			break;
		default:
			break;
		}
		super.handleMessage(message);
		return;
	}
}
