/*
 * Runs the password change request off the UI thread. It sends the account, old password and new
 * password as form pairs through UserService.changePwd, then reports back with one message to the
 * activity's handler; the message's what marks the result as done or error.
 */
package com.veltafen.app.paysdk.ui;

import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.UserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 请求服务端修改密码的线程
 *
 */
final class PwdChangeRequestThread extends Thread {

	private final String account;
	private final String password;
	private final String newPassword;
	final PwdChangeActivity activity;

	PwdChangeRequestThread(PwdChangeActivity pwdchangeactivity, String account,
			String password, String newPassword) {
		activity = pwdchangeactivity;
		this.account = account;
		this.password = password;
		this.newPassword = newPassword;
	}

	public final void run() {
		SimpleMessage simplemessage;
		Message message;
		// The message comes from the activity's handler, so sendToTarget delivers it to that
		// handler on that handler's thread.
		message = activity.handler.obtainMessage();
		List list = new ArrayList();
		list.add(new BasicNameValuePair("account", account));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("new_password", newPassword));
		try {
			simplemessage = UserService.changePwd(activity, list);
			// On success, obj carries the SimpleMessage whose code and message the handler reads.
			message.what = PwdChangeActivity.MSG_CHG_PWD_DONE;
			message.obj = simplemessage;
		} catch (ParseException e) {
			// Each listed exception type maps to the same error what, with only its message text
			// as obj; an exception of any other type leaves run before sendToTarget, so no message
			// is delivered.
			message.what = PwdChangeActivity.MSG_CHG_PWD_ERROR;
			message.obj = e.getMessage();
		} catch (IOException ioexception) {
			message.what = PwdChangeActivity.MSG_CHG_PWD_ERROR;
			message.obj = ioexception.getMessage();
		} catch (JSONException jsonexception) {
			message.what = PwdChangeActivity.MSG_CHG_PWD_ERROR;
			message.obj = jsonexception.getMessage();
		}
		message.sendToTarget();

	}
}
