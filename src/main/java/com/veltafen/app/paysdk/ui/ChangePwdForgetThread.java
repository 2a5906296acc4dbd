/*
 * Submits a forgotten-password reset in the background: the account, captcha and new password are
 * sent, in that order, as form fields to UserService.changePwdForget. The result returns to
 * UidPwdFindActivity through its handler, either as MSG_CHG_PWD_DONE with the SimpleMessage or as
 * MSG_CHG_PWD_ERROR with the exception message for parse, I/O and JSON failures.
 */
package com.veltafen.app.paysdk.ui;

import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.UserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 找回密码修改密码工作线程
 * 
 */
final class ChangePwdForgetThread extends Thread {
	private final String account;
	private final String captcha;
	private final String password;
	final UidPwdFindActivity activity;

	ChangePwdForgetThread(UidPwdFindActivity uidpwdfindactivity, String account,
			String captcha, String password) {
		super();
		this.activity = uidpwdfindactivity;
		this.account = account;
		this.captcha = captcha;
		this.password = password;
	}

	public final void run() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("account", account));
		nvps.add(new BasicNameValuePair("captcha", captcha));
		nvps.add(new BasicNameValuePair("password", password));
		// Taken before the network call, so every outcome fills in and sends this same Message.
		Message message = activity.handler.obtainMessage();
		try {
			SimpleMessage msg = UserService.changePwdForget(activity, nvps);
			message.what = UidPwdFindActivity.MSG_CHG_PWD_DONE;
			message.obj = msg;
		} catch (ParseException e) {
			message.what = UidPwdFindActivity.MSG_CHG_PWD_ERROR;
			message.obj = e.getMessage();
		} catch (IOException e) {
			message.what = UidPwdFindActivity.MSG_CHG_PWD_ERROR;
			message.obj = e.getMessage();
		} catch (JSONException e) {
			message.what = UidPwdFindActivity.MSG_CHG_PWD_ERROR;
			message.obj = e.getMessage();
		}
		message.sendToTarget();
	}
}
