/*
 * Runs one account request on a background thread and reports its result to a Handler.
 * GenerateAccount asks UserService for a generated account and posts MSG_GENERATE_DONE or
 * MSG_GENERATE_ERROR directly. Reg registers the given UserInfo and routes MSG_REG_DONE or
 * MSG_REG_ERROR through AppKit.handleMessage.
 */
package com.veltafen.app.paysdk.handler;

import android.os.Handler;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.service.UserService;
import com.veltafen.app.paysdk.ui.RegActivity;
import com.veltafen.app.utils.AppKit;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class RegThread extends Thread {
    private final RegActivity activity;
    private final Handler handler;
    private final UserInfo userInfo;
    private final Action action;

    /**
     * GenerateAccount never reads userInfo, so userInfo may be null for that action.
     */
    public enum Action {
        Reg, GenerateAccount;
    }

    public RegThread(RegActivity activity, Handler handler, Action action,
                     UserInfo userInfo) {
        this.activity = activity;
        this.handler = handler;
        this.action = action;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        SimpleMessage message;
        // The constant is on the left, so a null action matches neither branch and no message is
        // sent.
        if (Action.GenerateAccount.equals(action)) {
            try {
                message = UserService.generateAccount(activity);
                // obtainMessage sets both the code and the payload and targets the handler in one
                // call.
                handler.obtainMessage(RegActivity.MSG_GENERATE_DONE, message).sendToTarget();
            } catch (ParseException e) {
                handler.obtainMessage(RegActivity.MSG_GENERATE_ERROR, e.getMessage()).sendToTarget();
            } catch (IOException e) {
                handler.obtainMessage(RegActivity.MSG_GENERATE_ERROR, e.getMessage()).sendToTarget();
            } catch (JSONException e) {
                handler.obtainMessage(RegActivity.MSG_GENERATE_ERROR, e.getMessage()).sendToTarget();
            }
        } else if (Action.Reg.equals(action)) {
            try {
                message = UserService.reg(activity, userInfo);
                AppKit.handleMessage(handler, RegActivity.MSG_REG_DONE, message);
            } catch (ClientProtocolException e) {
                AppKit.handleMessage(handler, RegActivity.MSG_REG_ERROR, e.getMessage());
            } catch (JSONException e) {
                AppKit.handleMessage(handler, RegActivity.MSG_REG_ERROR, e.getMessage());
            } catch (IOException e) {
                AppKit.handleMessage(handler, RegActivity.MSG_REG_ERROR, e.getMessage());
            }
        }

    }
}
