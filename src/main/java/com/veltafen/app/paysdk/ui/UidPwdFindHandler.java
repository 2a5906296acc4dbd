/*
 * Shows results on the find account/password screen for four request kinds: password captcha,
 * account captcha, password change and account lookup, each with a done and an error message.
 * Every message first dismisses the progress dialog. A captcha failure re-enables the matching
 * captcha button, and a captcha success starts that button's countdown. A found account is added
 * to the account list if it is new, shown in a dialog and saved through UserDao.
 */
package com.veltafen.app.paysdk.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.service.UserDao;
import com.veltafen.app.utils.AppKit;

import java.util.Iterator;

/**
 * 找回账号/密码页面的请求结果处理
 * 
 */
final class UidPwdFindHandler extends Handler {

	final UidPwdFindActivity activity;

	UidPwdFindHandler(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void handleMessage(Message message) {
		// This applies to every what, including values no case matches; those values only reach
		// super.handleMessage.
		if (activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		switch (message.what) {
		case UidPwdFindActivity.MSG_GET_CAPTCHA_PWD_DONE:
			SimpleMessage simplemessage = (SimpleMessage) message.obj;
			if ("success".equals(simplemessage.getRespCode())) {
				AppKit.toast(activity, // "请耐心等待验证码";
						"\u8BF7\u8010\u5FC3\u7B49\u5F85\u9A8C\u8BC1\u7801");
				UidPwdFindActivity.startPwdCountdown(activity);
			} else if ("101".equals(simplemessage.getRespCode())) {
				AppKit.toast(activity,
						(new StringBuilder(
								/* 获取验证码失败 */
								"\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25:"))
								.append(simplemessage.getRespMsg()).toString());
				activity.pwdCaptchaButton.setEnabled(true);
			} else {
				AppKit.toast(activity,
						(new StringBuilder(
								/* 获取验证码失败 */
								"\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25:"))
								.append(simplemessage.getRespMsg()).toString());
				activity.pwdCaptchaButton.setEnabled(true);
			}
			break;
		case UidPwdFindActivity.MSG_GET_CAPTCHA_PWD_ERROR:
			// For a request that did not complete, obj holds the error text, which is appended as
			// is.
			activity.pwdCaptchaButton.setEnabled(true);
			AppKit.toast(activity, // 获取验证码失败
					(new StringBuilder("\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25:"))
							.append(message.obj).toString());
			break;
		case UidPwdFindActivity.MSG_GET_CAPTCHA_UID_DONE:
			SimpleMessage simplemessage1 = (SimpleMessage) message.obj;
			if ("success".equals(simplemessage1.getRespCode())) {
				AppKit.toast(activity,// "请耐心等待验证码";
						"\u8BF7\u8010\u5FC3\u7B49\u5F85\u9A8C\u8BC1\u7801");
				// The account captcha path uses findCaptchaButton and startUidCountdown rather
				// than the password captcha button.
				UidPwdFindActivity.startUidCountdown(activity);
				break;
			} else {
				// This failure toast shows both the code and the message, unlike the password
				// captcha failure, which shows only the message.
				activity.findCaptchaButton.setEnabled(true);
				AppKit.toast(activity, // 获取验证码失败
						(new StringBuilder(
								"\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25,code:")) // 获取验证码失败
								.append(simplemessage1.getRespCode())
								.append(",msg:")
								.append(simplemessage1.getRespMsg()).toString());
				break;
			}
		case UidPwdFindActivity.MSG_GET_CAPTCHA_UID_ERROR:
			activity.findCaptchaButton.setEnabled(true);
			AppKit.toast(activity, // 获取验证码失败
					(new StringBuilder("\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25:"))
							.append(message.obj).toString());
			break;
		case UidPwdFindActivity.MSG_CHG_PWD_DONE:
			SimpleMessage simplemessage2 = (SimpleMessage) message.obj;
			if ("success".equals(simplemessage2.getRespCode())) {
				AppKit.toast(activity, // "修改成功";
						"\u4FEE\u6539\u6210\u529F");
				break;
			} else {
				AppKit.toast(activity,
						(new StringBuilder("\u4FEE\u6539\u5931\u8D25,code:")) // 修改失败
								.append(simplemessage2.getRespCode())
								.append(",msg:")
								.append(simplemessage2.getRespMsg()).toString());
				break;
			}
		case UidPwdFindActivity.MSG_CHG_PWD_ERROR:
			AppKit.toast(activity, (new StringBuilder("\u4FEE\u6539\u5931\u8D25:")) // 修改失败
					.append(message.obj).toString());
			break;
		case UidPwdFindActivity.MSG_GET_UID_DONE:
			SimpleMessage simplemessage3 = (SimpleMessage) message.obj;
			// Here the comparison is called on the code itself, so a null code throws instead of
			// taking the failure branch.
			if (simplemessage3.getRespCode().equals("success")) {
				String s = simplemessage3.getRespMsg();
				boolean flag = true;
				// A linear search over accountNames keeps flag true only if no existing name
				// equals s, so a duplicate is never added and the adapter is notified only after
				// an insert.
				Iterator iterator = activity.accountNames.iterator();
				do {
					if (!iterator.hasNext())
						break;
					if (!((String) iterator.next()).equals(s))
						continue;
					flag = false;
					break;
				} while (true);
				if (flag) {
					activity.accountNames.add(s);
					activity.accountAdapter.notifyDataSetChanged();
				}
				(
				// 您绑定的账号
						new AlertDialog.Builder(activity)
								.setMessage(
										(new StringBuilder("\u60A8\u7ED1\u5B9A\u7684\u8D26\u53F7:"))
												.append(s).toString())
						).create().show();

				// The account is saved through UserDao.addUpdate with only the account set,
				// whether or not it was already in the list.
				UserInfo userinfo = new UserInfo();
				userinfo.setAccount(s);
				// 添加更新
				UserDao.addUpdate(activity, userinfo);
			} else {
				AppKit.toast(activity, // 获取账号失败
						(new StringBuilder("\u83B7\u53D6\u8D26\u53F7\u5931\u8D25,code:")) // 获取账号失败
								.append(simplemessage3.getRespCode())
								.append(",msg:")
								.append(simplemessage3.getRespMsg()).toString());
			}
			break;
		case UidPwdFindActivity.MSG_GET_UID_ERROR:
			AppKit.toast(activity, (new StringBuilder("\u83B7\u53D6\u8D26\u53F7\u5931\u8D25:")) // 获取账号失败
					.append(message.obj).toString());
			break;
		}
		// Every case ends in break, so super.handleMessage runs for all messages.
		super.handleMessage(message);
	}
}
