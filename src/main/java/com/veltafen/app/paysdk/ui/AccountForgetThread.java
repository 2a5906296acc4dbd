/*
 * Runs one account-recovery request off the UI thread: the captcha is sent as the single form
 * field "captcha" to UserService.getAccountForget, and the outcome goes back to
 * UidPwdFindActivity's handler as one Message. Success carries the returned SimpleMessage under
 * MSG_GET_UID_DONE; a parse, I/O or JSON failure carries only the exception text under
 * MSG_GET_UID_ERROR.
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
 * 找回uid线程
 * 
 */
final class AccountForgetThread extends Thread {
	final UidPwdFindActivity activity;
	private final String captcha;

	AccountForgetThread(UidPwdFindActivity uidpwdfindactivity, String captcha) {
		super();
		this.activity = uidpwdfindactivity;
		this.captcha = captcha;
	}

	public final void run() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("captcha", captcha));
		// Obtained from the activity's handler, so sendToTarget delivers it on that handler's
		// thread.
		Message message = activity.handler.obtainMessage();
		try {
			SimpleMessage msg = UserService.getAccountForget(activity, nvps);
			message.what = UidPwdFindActivity.MSG_GET_UID_DONE;
			message.obj = msg;
		} catch (ParseException e) {
			message.what = UidPwdFindActivity.MSG_GET_UID_ERROR;
			message.obj = e.getMessage();
		} catch (IOException e) {
			message.what = UidPwdFindActivity.MSG_GET_UID_ERROR;
			message.obj = e.getMessage();
		} catch (JSONException e) {
			message.what = UidPwdFindActivity.MSG_GET_UID_ERROR;
			message.obj = e.getMessage();
		}
		message.sendToTarget();
	}
}
