/*
 * Fetches a verification code for one of two recovery flows on a background thread and reports the
 * outcome to a Handler. The Action chosen at construction decides which form fields are sent and
 * which pair of UidPwdFindActivity message codes is used. Both flows call
 * UserService.getCaptchaForget. When action is non-null, each run posts exactly one Message,
 * carrying a SimpleMessage on success or the exception text on failure.
 */
package com.veltafen.app.paysdk.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.UserService;
import com.veltafen.app.paysdk.ui.UidPwdFindActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class CaptchaGetThread extends Thread {
    private final Context context;
    private final Handler handler;
    private String account;
    private String phone;
    private final Action action;

    /**
     * Selects the recovery flow: ForegetPwd sends account and phone, and FindAccout sends phone
     * only.
     */
    public enum Action {
        ForegetPwd, FindAccout;
    }

    public CaptchaGetThread(Context context, Handler handler, String account,
                            String phone, Action action) {
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.account = account;
        this.phone = phone;
    }

    @Override
    public void run() {
        SimpleMessage simpleMessage;
        // Obtained up front so its target is already the handler. Each branch only fills what and
        // obj, and the single sendToTarget at the end delivers the result.
        Message message = handler.obtainMessage();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 忘记密码，根据账号和手机号码取验证码
        if (action.equals(Action.ForegetPwd)) {
            params.add(new BasicNameValuePair("account", account));
            params.add(new BasicNameValuePair("phone", phone));
            try {
                simpleMessage = UserService.getCaptchaForget(context, params);
                message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_PWD_DONE;
                message.obj = simpleMessage;
            } catch (ParseException e) {
                message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_PWD_ERROR;
                message.obj = e.getMessage();
            } catch (IOException e) {
                message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_PWD_ERROR;
                message.obj = e.getMessage();
            } catch (JSONException e) {
                message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_PWD_ERROR;
                message.obj = e.getMessage();
            }

        }
        // 找回帐号取验证
        else if (action.equals(Action.FindAccout)) {
            params.add(new BasicNameValuePair("phone", phone));
            try {
                simpleMessage = UserService.getCaptchaForget(context, params);
                message.what = UidPwdFindActivity.MSG_GET_CAPTCHA_UID_DONE;
                message.obj = simpleMessage;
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
        }
        // The Message is handled on the handler's Looper thread, not this one. Exceptions other
        // than the three caught types escape run(), and then nothing is sent.
        message.sendToTarget();
    }
}
