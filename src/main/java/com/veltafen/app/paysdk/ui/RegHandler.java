/*
 * Handles results posted to the registration screen, for both registration and account generation.
 * Every message first clears the activity's registering state and dismisses its progress dialog. A
 * successful registration stores the cpAuthtoken from the reply and shows the success screen. A
 * generated account fills the account field and puts a six-digit string into the password field.
 */
package com.veltafen.app.paysdk.ui;

import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.RandKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受注册页面来自服务器的数据
 *
 */
final class RegHandler extends Handler {

	final RegActivity activity;

	RegHandler(RegActivity regactivity) {
		activity = regactivity;
	}

	//处理注册及自动生成账号的结果
	public final void handleMessage(Message message) {
		// This runs before the switch, so it applies to every message, even ones matching no case.
		RegActivity.clearRegistering(activity);
		if (activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();

		switch (message.what) {
		// On success, respMsg is parsed as JSON. A parse failure is reported to the login callback
		// with code 500, but showRegSuccess still runs with cpAuthtoken left unchanged.
		case RegActivity.MSG_REG_DONE://注册的返回值
			SimpleMessage simplemessage = (SimpleMessage) message.obj;
			if ("success".equals(simplemessage.getRespCode())) {
				AppKit.toast(activity, "\u6CE8\u518C\u6210\u529F");// 注册成功

				try {
					JSONObject jsonobject = new JSONObject(simplemessage
							.getRespMsg());
					//cpAuthToken
					activity.cpAuthtoken = jsonobject.getString("cpAuthtoken"); 
				} catch (JSONException jsonexception) {
					MeUtils.onCallbackError(LoginActivity.getCallbackListener(),
							"500", jsonexception.getMessage());
				}
				//注册成功
				RegActivity.showRegSuccess(activity);
				return;
			} else {
				AppKit.toast(activity, simplemessage.getRespMsg());
				return;
			}
		case RegActivity.MSG_GENERATE_DONE://自动生成账号的返回值
			// This case breaks out of the switch into the generation handling below, while every
			// other case returns inside the switch.
			break;
		case RegActivity.MSG_GENERATE_ERROR:
			
			AppKit.toast(activity, (new StringBuilder(
					"\u81EA\u52A8\u751F\u6210\u8D26\u53F7\u51FA\u9519:")).append(message.obj)// 自动生成账号出错
					.toString());
			return;
		default:
			return;
		}
		SimpleMessage simplemessage1 = (SimpleMessage) message.obj;
		if ("success".equals(simplemessage1.getRespCode())) {
			activity.uidEdit.setText(simplemessage1.getRespMsg());
			//自动生成密码
			activity.passwordEdit.setText(RandKit.createDigit(6));
			// The cursor goes to the end of the trimmed account text; for example, a ten-character
			// account puts it at index 10, and an empty one leaves the selection alone.
			int i = activity.uidEdit.getText().toString().trim().length();
			if (i > 0)
				activity.uidEdit.setSelection(i);
			return;
		} else {
			// On failure, the code and message go to the debug log and only the message is shown
			// to the user.
			MeUtils.debug((new StringBuilder("code:"))
					.append(simplemessage1.getRespCode()).append(",msg:")
					.append(simplemessage1.getRespMsg()).toString());
			AppKit.toast(activity,
					(new StringBuilder("\u81EA\u52A8\u751F\u6210\u8D26\u53F7\u5931\u8D25:")) // 自动生成账号失败
							.append(simplemessage1.getRespMsg()).toString());
			return;
		}
	}
}
