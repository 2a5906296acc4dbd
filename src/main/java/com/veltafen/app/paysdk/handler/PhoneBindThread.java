/*
 * Runs one phone-binding request on a background thread and reports it to a Handler. The
 * constructor used fixes the action: the five-argument form with password and phone requests a
 * verification code, and the four-argument form with a captcha performs the bind. run() builds the
 * matching form fields, calls UserService and posts one Message. That Message carries a
 * SimpleMessage or the exception text under the PhoneBindActivity code for the action.
 */
package com.veltafen.app.paysdk.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.service.UserService;
import com.veltafen.app.paysdk.ui.PhoneBindActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class PhoneBindThread extends Thread {
    private final Context context;
    private final Handler handler;
    /**
     * Only the fields for the chosen action are set; the others stay null and run() never sends
     * them.
     */
    private String account, captcha, phone;
    private String password;
    private final PhoneBindAction action;

    /**
     * Bind mode: run() sends the captcha the user received together with the account to
     * UserService.bindPhone.
     */
    public PhoneBindThread(PhoneBindActivity activity, Handler handler,
                           String account, String captcha) {
        this.context = activity;
        this.handler = handler;
        this.account = account;
        this.captcha = captcha;
        action = PhoneBindAction.Bind;
    }

    /**
     * Captcha mode: run() sends account, password and phone to UserService.getCaptcha.
     */
    public PhoneBindThread(PhoneBindActivity activity, Handler handler,
                           String account, String password, String phone) {
        this.context = activity;
        this.handler = handler;
        this.account = account;
        this.password = password;
        this.phone = phone;
        action = PhoneBindAction.GetCaptcha;
    }

    @Override
    public void run() {
        // Obtained before the switch so that every path, default included, reaches the single
        // sendToTarget at the end.
        Message message = handler.obtainMessage();
        SimpleMessage simpleMessage;
        List<NameValuePair> params = null;
        switch (action) {
            case GetCaptcha: {
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("account", account));
                params.add(new BasicNameValuePair("password", password));
                params.add(new BasicNameValuePair("phone", phone));
                try {
                    simpleMessage = UserService.getCaptcha(context, params);
                    message.what = PhoneBindActivity.MSG_GET_CAPTCHA_DONE;
                    message.obj = simpleMessage;
                } catch (ParseException e) {
                    message.what = PhoneBindActivity.MSG_GET_CAPTCHA_ERROR;
                    message.obj = e.getMessage();
                } catch (IOException e) {
                    message.what = PhoneBindActivity.MSG_GET_CAPTCHA_ERROR;
                    message.obj = e.getMessage();
                } catch (JSONException e) {
                    message.what = PhoneBindActivity.MSG_GET_CAPTCHA_ERROR;
                    message.obj = e.getMessage();
                }

                break;
            }
            case Bind: {
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("captcha", captcha));
                params.add(new BasicNameValuePair("account", account));
                try {
                    simpleMessage = UserService.bindPhone(context, params);
                    message.what = PhoneBindActivity.MSG_BIND_DONE;
                    message.obj = simpleMessage;
                } catch (ParseException e) {
                    message.what = PhoneBindActivity.MSG_BIND_ERROR;
                    message.obj = e.getMessage();
                } catch (IOException e) {
                    message.what = PhoneBindActivity.MSG_BIND_ERROR;
                    message.obj = e.getMessage();
                } catch (JSONException e) {
                    message.what = PhoneBindActivity.MSG_BIND_ERROR;
                    message.obj = e.getMessage();
                }
                break;
            }

            // No constructor sets action to any other value, so this is not reached. If it were, a
            // Message with what 0 and a null obj would still be sent.
            default:
                break;

        }
        // The Message is handled on the handler's Looper thread. Unchecked exceptions other than
        // ParseException escape run() and skip this send.
        message.sendToTarget();
    }
}
