/*
 * Handles the login worker's reply on the UI thread. Every message first clears the logging-in
 * state, dismisses a showing progress dialog and re-enables the login button. MSG_LOGIN_DONE then
 * shows a toast with the result and reports it to LoginActivity.callbackListener through MeUtils.
 * MSG_LOGIN_ERROR shows a toast and reports the error text with code "500".
 */
package com.veltafen.app.paysdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.ConstantsPrv;
import com.veltafen.app.paysdk.service.FloatingService;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.utils.AppKit;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultHandler extends Handler {
	final LoginActivity activity;

	LoginResultHandler(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	public final void handleMessage(Message msg) {
		LoginActivity.resetLoggingIn(activity);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.loginButton.setEnabled(true);
		switch (msg.what) {

		case LoginActivity.MSG_LOGIN_DONE: // 登录结果
			SimpleMessage sm = (SimpleMessage) msg.obj;
			String code = sm.getRespCode();
			if ("success".equals(code)) {
				AppKit.toast(activity,
						activity.getString(ResKit.getStringId(activity,
								"veltafen_login_succ")));
			} else {
				AppKit.toast(activity,
						activity.getString(ResKit.getStringId(activity,
								"veltafen_login_fail")));
			}
			try {
				Bundle b;
				JSONObject jo = null;
				// On success, respMsg must be JSON holding account and cpAuthtoken. These go into
				// the callback Bundle with code "success" and the mid from ConstantsPrv; then the
				// floating service starts and the activity closes.
				if ("success".equals(code)) {
					b = new Bundle();
					jo = new JSONObject(sm.getRespMsg());
					b.putString("code", "success");
					b.putLong("mid", ConstantsPrv.getMid());
					b.putString("account", jo.getString("account"));
					b.putString("cpAuthtoken", jo.getString("cpAuthtoken"));
					MeUtils.onCallbackSucc(LoginActivity.callbackListener, b);
					FloatingService.initFloating(activity);
					activity.finish();
				} else {
					MeUtils.onCallbackFail(LoginActivity.callbackListener,
							sm.getRespCode(), sm.getRespMsg());
				}
			} catch (JSONException e) {
				// A malformed success body becomes an error callback with code "500". The success
				// toast has already shown by then, and the activity stays open.
				MeUtils.onCallbackError(LoginActivity.callbackListener, "500",
						e.getMessage());
			}
			break;

		case LoginActivity.MSG_LOGIN_ERROR: // 登录出错
			AppKit.toast(activity, "登录出错:" + msg.obj);
			MeUtils.onCallbackError(LoginActivity.callbackListener, "500",
					String.valueOf(msg.obj));
			break;
		}
	}
}
