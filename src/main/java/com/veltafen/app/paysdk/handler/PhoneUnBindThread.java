/*
 * Runs one phone-unbinding request on a background thread and reports it to a Handler. The two
 * constructors differ in argument order, and that order picks the action: (context, handler,
 * account, phone) unbinds, and (context, account, password, handler) requests a verification code.
 * run() calls the matching UserService method and posts one Message. That Message carries a
 * SimpleMessage or the exception text under a PhoneBindActivity code.
 */
package com.veltafen.app.paysdk.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.service.UserService;
import com.veltafen.app.paysdk.ui.PhoneBindActivity;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class PhoneUnBindThread extends Thread {
    private final Handler handler;
    private String account, phone;
    private String password;
    private final Context context;

    private final PhoneUnBindAction action;

    /**
     * Unbind mode: run() passes only phone to UserService.unbind.
     */
    public PhoneUnBindThread(PhoneBindActivity context, Handler handler,
                             String account, String phone) {
        this.handler = handler;
        this.account = account;
        this.phone = phone;
        this.action = PhoneUnBindAction.UnBind;
        this.context = context;
    }

    /**
     * Captcha mode, chosen by putting handler last; account and password are later sent inside a
     * UserInfo.
     */
    public PhoneUnBindThread(PhoneBindActivity context, String account,
                             String password, Handler handler) {
        this.handler = handler;
        this.account = account;
        this.password = password;
        this.action = PhoneUnBindAction.GetCaptcha;
        this.context = context;
    }

    @Override
    public void run() {
        // Obtained before the switch so that, whichever branch runs, the one sendToTarget at the
        // end delivers the code and payload it set.
        Message message = handler.obtainMessage();
        SimpleMessage simpleMessage;
        UserInfo userInfo;
        switch (action) {
            case GetCaptcha:
                try {
                    // A fresh UserInfo holding only account and password is how
                    // getCatpchaForUnbindPhone receives the credentials.
                    userInfo = new UserInfo();
                    userInfo.setAccount(account);
                    userInfo.setPassword(password);
                    simpleMessage = UserService.getCatpchaForUnbindPhone(
                            context, userInfo);
                    message.what = PhoneBindActivity.MSG_GET_UNBIND_CAPTCHA_DONE;
                    message.obj = simpleMessage;
                } catch (ParseException e) {
                    message.what = PhoneBindActivity.MSG_GET_UNBIND_CAPTCHA_ERROR;
                    message.obj = e.getMessage();
                } catch (IOException e) {
                    message.what = PhoneBindActivity.MSG_GET_UNBIND_CAPTCHA_ERROR;
                    message.obj = e.getMessage();
                } catch (JSONException e) {
                    message.what = PhoneBindActivity.MSG_GET_UNBIND_CAPTCHA_ERROR;
                    message.obj = e.getMessage();
                }
                break;
            case UnBind:
                try {
                    simpleMessage = UserService.unbind(context, phone);
                    message.what = PhoneBindActivity.MSG_UNBIND_DONE;
                    message.obj = simpleMessage;
                } catch (ParseException e) {
                    message.what = PhoneBindActivity.MSG_UNBIND_ERROR;
                    message.obj = e.getMessage();
                } catch (IOException e) {
                    message.what = PhoneBindActivity.MSG_UNBIND_ERROR;
                    message.obj = e.getMessage();
                } catch (JSONException e) {
                    message.what = PhoneBindActivity.MSG_UNBIND_ERROR;
                    message.obj = e.getMessage();
                }
                break;
            // Neither constructor leads here; if it were reached, a Message with what 0 would
            // still be sent.
            default:
                break;
        }
        // The Message is handled on the handler's thread. Exceptions outside the three caught
        // types escape run(), and then nothing is sent.
        message.sendToTarget();
    }
}
