/*
 * Full-screen login dialog for the game centre. onCreate wires the account and password fields,
 * buttons and key listeners to small listener classes that each hold this activity. The static
 * helpers login, showAccountChooser and resetLoggingIn take the activity as a parameter, so code
 * holding only that reference can drive the flow. login checks the network and input, then starts
 * a LoginThread that reports back through the LoginResultHandler. onResume refills the fields from
 * the last saved account. A receiver for the finish broadcast is registered on the application
 * context for the life of the screen.
 */
package com.veltafen.app.paysdk.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.handler.LoginThread;
import com.veltafen.app.paysdk.service.FinishBroadcastReceiver;
import com.veltafen.app.paysdk.service.SharedPrefsMgr;
import com.veltafen.app.paysdk.service.UserDao;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.paysdk.view.RightEditText;
import com.veltafen.app.utils.AppKit;

import java.util.List;

/**
 * 这是游戏中心的登陆界面，支持登陆和注册
 */
public class LoginActivity extends BaseActivity {

    /**
     * Static, so it is shared by every LoginActivity instance and set before the screen opens.
     */
    static CallbackListener callbackListener;

    /**
     * 登陆成功的消息
     */
    public static final int MSG_LOGIN_DONE = 100;

    /**
     * 登陆失败的消息
     */
    public static final int MSG_LOGIN_ERROR = 101;

    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PWD = "password";
    public static final String KEY_ACTIVITY_STYLE = "activityStyle";

    ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;

    private FinishBroadcastReceiver finishReceiver;
    /**
     * loggingIn blocks a second LoginThread while one is running; only resetLoggingIn clears it
     * here.
     */
    boolean loggingIn = false, initialized = true;// prevent from multiple click

    static void resetLoggingIn(LoginActivity activity) {
        activity.loggingIn = false;
    }

    // 弹出已保存账号的选择列表
    static void showAccountChooser(LoginActivity activity) {
        // Lists every stored user; an empty list shows a "no account yet" toast instead of a
        // dialog.
        List all = UserDao.getAll(activity);
        if (all.size() != 0) {
            String[] accounts = new String[all.size()];
            for (int index = 0; index < accounts.length; index++) {
                accounts[index] = ((UserInfo) all.get(index)).getAccount();
            }
            // The first account starts as the checked item; AccountPickListener gets the full user
            // list, so index i in the dialog matches element i of all.
            new AlertDialog.Builder(activity).setTitle("选择账号")
                    .setSingleChoiceItems(accounts, 0, new AccountPickListener(activity, all)).create().show();
            return;
        }
        AppKit.toast(activity, "尚无账号");
    }

    static void login(LoginActivity activity) {
        // The network check comes before the loggingIn guard, so an offline tap toasts even while
        // a login is running.
        if (!AppKit.checkNetwork(activity)) {
            AppKit.toast(activity, "当前网络不可用");
        } else if (!activity.loggingIn) {
            // Both fields are trimmed first, so input of only spaces counts as empty and gets the
            // invalid-id or invalid-password toast.
            String account = activity.accountEdit.getText().toString().trim();
            String password = activity.passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                AppKit.toast(activity, activity.getString(ResKit.getStringId(activity, "veltafen_invalid_uid")));
            } else if (TextUtils.isEmpty(password)) {
                AppKit.toast(activity, activity.getString(ResKit.getStringId(activity, "veltafen_invalid_pwd")));
            } else {
                // The flag is set, the dialog shown and the button disabled all in the same step,
                // so repeated taps cannot start a second thread.
                activity.loggingIn = true;
                activity.progressDialog.show();
                UserInfo user = new UserInfo();
                user.setAccount(account);
                user.setPassword(password);
                // The thread gets the activity's handler, so its result returns to
                // LoginResultHandler on the main thread.
                new LoginThread(activity, activity.handler, user).start();
                activity.loginButton.setEnabled(false);
            }
        }
    }

    public static CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public static void setCallbackListener(CallbackListener callbackListener) {
        LoginActivity.callbackListener = callbackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResKit.getLayoutId(this, "veltafen_dlg_login"));

        finishReceiver = new FinishBroadcastReceiver(this);
        IntentFilter finishIntentFilter = new IntentFilter();
        finishIntentFilter.addAction("com.veltafen.app.paysdk.finish");
        // The receiver is registered on the application context, so the unregister in onDestroy
        // must use that same context.
        getApplicationContext().registerReceiver(finishReceiver, finishIntentFilter);

        // The progress dialog cannot be cancelled, so it stays up until it is dismissed in code.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);

        rootLayout = (LinearLayout) findViewById(ResKit.getId(this, "veltafen_ll_root"));

        accountEdit = (RightEditText) findViewById(ResKit.getId(this, "ysy_et_uid"));
        passwordEdit = (RightEditText) findViewById(ResKit.getId(this, "ysy_et_pwd"));
        loginButton = (Button) findViewById(ResKit.getId(this, "ysy_btn_login"));

        accountEdit.setCallbackListener(new LoginRightIconListener(this));
        passwordEdit.setCallbackListener(new PasswordVisibilityToggleListener(this));
        loginButton.setOnClickListener(new LoginSubmitClickListener(this));

        View btnReg = findViewById(ResKit.getId(this, "ysy_btn_reg"));
        btnReg.setOnClickListener(new OpenRegisterListener(this));

        accountEdit.setOnKeyListener(new EnterFocusKeyListener(this));

        passwordEdit.setOnKeyListener(new EnterSubmitKeyListener(this));

        View tvForgetPswd = findViewById(ResKit.getId(this, "ysy_tv_forget_pwd_uid"));
        tvForgetPswd.setOnClickListener(new OpenFindPwdListener(this));

        View tvBindMobile = findViewById(ResKit.getId(this, "ysy_tv_bind_phone"));
        tvBindMobile.setOnClickListener(new OpenPhoneBindListener(this));

        View tvModifyPwd = findViewById(ResKit.getId(this, "ysy_tv_modify_pwd"));
        tvModifyPwd.setOnClickListener(new OpenPwdChangeListener(this));


        // SDK_INT above 10 means API 11 (Honeycomb) or later, where setFinishOnTouchOutside
        // exists; older versions handle outside touches in onTouchEvent.
        if (Build.VERSION.SDK_INT > 10) {
            setFinishOnTouchOutside(false);// API ≥ 11
        }
    }

    private LinearLayout rootLayout;
    RightEditText accountEdit;
    RightEditText passwordEdit;
    Button loginButton;
    /**
     * Created once when the activity is built, before onCreate, so login can hand it to the thread
     * at any time after that.
     */
    final Handler handler = new LoginResultHandler(this);

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }

        // Runs on every destroy; the receiver was registered unconditionally in onCreate.
        getApplicationContext().unregisterReceiver(finishReceiver);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The root layout is hidden while the screen is paused and shown again in onResume.
        if (rootLayout.isShown()) {
            rootLayout.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!rootLayout.isShown()) {
            rootLayout.setVisibility(View.VISIBLE);
        }

        // Only an account that is both remembered in prefs and found in UserDao fills the fields;
        // otherwise the fields keep their current text.
        String account = SharedPrefsMgr.getInst(LoginActivity.this).getAccount();

        if (account.length() != 0) {
            UserInfo user = UserDao.findByAccount(LoginActivity.this, account);
            if (user != null) {
                accountEdit.setText(user.getAccount());
                passwordEdit.setText(user.getPassword());

                int len = accountEdit.getText().toString().trim().length();
                if (len > 0) {
                    // The caret moves to the end of the filled account, e.g. after a 6-character
                    // account it sits at index 6.
                    accountEdit.setSelection(len);// 将光标移至文字末尾
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*
         * 点击登陆窗口以外的其他地方。
         */

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // API 11之前拦截窗口外部的按下事件
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Before API 11, a press outside the dialog's bounds is consumed, so it does not
                // close the login window.
                if (MeUtils.isOutOfBounds(this, event)) {
                    return true;
                }
            }

            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

}
