/*
 * Requests an account-recovery captcha for a phone number on a background thread. The phone is
 * sent as the single form field "phone" to UserService.getCaptchaForUid. The SimpleMessage reply
 * is posted to UidPwdFindActivity's handler as MSG_GET_CAPTCHA_UID_DONE, and a parse, I/O or JSON
 * exception is posted as MSG_GET_CAPTCHA_UID_ERROR with only its message text.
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
 * 根据手机号获取找回帐号验证码的线程
 * 
 */
final class CaptchaForUidThread extends Thread {
	private final String phone;
	final UidPwdFindActivity activity;

	CaptchaForUidThread(UidPwdFindActivity uidpwdfindactivity, String phone) {
		super();
		this.activity = uidpwdfindactivity;
		this.phone = phone;
	}

	public final void run() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phone", phone));
		Message message = activity.handler.obtainMessage();
		try {
			SimpleMessage msg = UserService.getCaptchaForUid(activity, nvps);
			message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_UID_DONE;
			message.obj = msg;
		} catch (ParseException e) {
			message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_UID_ERROR;
			message.obj = e.getMessage();
		} catch (IOException e) {
			message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_UID_ERROR;
			message.obj = e.getMessage();
		} catch (JSONException e) {
			message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_UID_ERROR;
			message.obj = e.getMessage();
		}
		// Reached after success and after each of the three caught exception kinds, so any such
		// run sends exactly one reply.
		message.sendToTarget();
	}
}
