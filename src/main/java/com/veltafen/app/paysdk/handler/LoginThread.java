/*
 * Logs in with the given UserInfo on a background thread. It passes either the resulting
 * SimpleMessage with MSG_LOGIN_DONE, or the exception text with MSG_LOGIN_ERROR, to
 * AppKit.handleMessage along with the handler.
 */
package com.veltafen.app.paysdk.handler;

import android.os.Handler;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.service.UserService;
import com.veltafen.app.paysdk.ui.LoginActivity;
import com.veltafen.app.utils.AppKit;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class LoginThread extends Thread {
    private final LoginActivity activity;
    private final Handler handler;
    private UserInfo userInfo;

    public LoginThread(LoginActivity activity, Handler handler,
                       UserInfo userInfo) {
        this.activity = activity;
        this.handler = handler;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        SimpleMessage message;
        try {
            message = UserService.login(activity, userInfo);
            AppKit.handleMessage(handler, LoginActivity.MSG_LOGIN_DONE, message);
        } catch (ClientProtocolException e) {
            AppKit.handleMessage(handler, LoginActivity.MSG_LOGIN_ERROR, e.getMessage());
        } catch (JSONException e) {
            AppKit.handleMessage(handler, LoginActivity.MSG_LOGIN_ERROR, e.getMessage());
        } catch (IOException e) {
            AppKit.handleMessage(handler, LoginActivity.MSG_LOGIN_ERROR, e.getMessage());
        }
    }
}
