/*
 * Registers a new account. On entry, if the network is up, a RegThread with the GenerateAccount
 * action starts behind a progress dialog. On submit, register checks the network, the agreement
 * checkbox and the registering flag, then requires uid and password of 6 to 20 letters or digits.
 * If they pass, it stores them in account and password and starts a RegThread with the Reg action.
 * registering blocks repeat submits until clearRegistering resets it, and showRegSuccess passes
 * account, password and cpAuthtoken on to RegSuccActivity. A FinishBroadcastReceiver is registered
 * on the application context for as long as the activity lives.
 */
package com.veltafen.app.paysdk.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.handler.RegThread;
import com.veltafen.app.paysdk.service.FinishBroadcastReceiver;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.paysdk.view.RightEditText;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.StrKit;

/**
 * 注册
 * 
 * 新用户注册
 */
public class RegActivity extends BaseActivity {


	/**
	 * The receiver only reacts to intents carrying exactly this action string.
	 */
	private static final String FINISH_BROADCAST_FILTER = "com.veltafen.app.paysdk.finish";

	public static final int MSG_REG_DONE = 100;
	public static final int MSG_REG_ERROR = 101;
	public static final int MSG_GENERATE_DONE = 102;
	public static final int MSG_GENERATE_ERROR = 103;

	final Handler handler = new RegHandler(this);
	private FinishBroadcastReceiver finishReceiver;
	ProgressDialog progressDialog;
	/**
	 * Set true just before the request thread starts and cleared only by clearRegistering; while
	 * true, register does nothing at all, without even a toast.
	 */
	boolean registering = false;
	String account;
	String password;
	/**
	 * Not set anywhere in this class, but read by showRegSuccess.
	 */
	String cpAuthtoken;
	/**
	 * After each toggle, true means the field was just masked. Starting from false, the first tap
	 * masks the field and sets true, and the second tap shows plain text and sets false.
	 */
	boolean passwordVisible = false;

	CheckBox ruleCheckBox;
	RightEditText uidEdit;
	RightEditText passwordEdit;
	private LinearLayout rootLayout;

	/**
	 * Kept as a field so the Enter handler on passwordEdit can call its onClick directly.
	 */
	private final OnClickListener regClickListener = new RegSubmitClickListener(this);
	private final OnClickListener backClickListener = new RegCloseListener(this);

	/**
	 * 校验账号和密码(6-20位字母或数字)后提交注册, 注册进行中时忽略
	 */
	static void register(RegActivity activity) {
		if (!AppKit.checkNetwork(activity)) {
			AppKit.toast(activity, "当前网络不可用");
		} else if (!activity.ruleCheckBox.isChecked()) {
			AppKit.toast(activity, "请勾选协议");
		} else if (!activity.registering) {
			UserInfo info = new UserInfo();
			String uid = activity.uidEdit.getText().toString().trim();
			String pwd = activity.passwordEdit.getText().toString().trim();
			// Uid length is checked first, then its characters, then password length, then
			// password characters. For example, a 5-character uid shows the invalid-uid string.
			// Only a bad password character moves focus back to the password field.
			if (uid.length() <= 20 && uid.length() >= 6) {
				if (!StrKit.isNumAndWord(uid)) {
					AppKit.toast(activity, activity.getString(ResKit.getStringId(activity, "veltafen_just_num_word")));
				} else if (pwd.length() <= 20 && pwd.length() >= 6) {
					if (!StrKit.isNumAndWord(pwd)) {
						AppKit.toast(activity, activity.getString(ResKit.getStringId(activity, "veltafen_just_num_word")));
						activity.passwordEdit.requestFocus();
					} else {
						activity.account = uid;
						activity.password = pwd;
						info.setAccount(uid);
						info.setPassword(pwd);
						info.setUserType(100);
						info.setRegType(100);
						// Set before the dialog and thread so a quick second tap is ignored.
						activity.registering = true;
						activity.progressDialog.show();
						new RegThread(activity, activity.handler, RegThread.Action.Reg, info).start();
					}
				} else {
					AppKit.toast(activity, activity.getString(ResKit.getStringId(activity, "veltafen_invalid_pwd")));
				}
			} else {
				AppKit.toast(activity, activity.getString(ResKit.getStringId(activity, "veltafen_invalid_uid")));
			}
		}
	}

	// 请求服务器生成一个账号
	void generateAccount() {
		// Starts the request before showing the dialog, the reverse of the order in onCreate, and
		// does not check the network first.
		new RegThread(this, handler, RegThread.Action.GenerateAccount, null).start();
		progressDialog.show();
	}

	static void clearRegistering(RegActivity activity) {
		activity.registering = false;
	}

	/**
	 * 打开注册成功页面, 传入账号、密码和cpAuthtoken
	 */
	static void showRegSuccess(RegActivity activity) {
		// Extras are passed under the keys "account", "password" and "cpAuthtoken".
		Bundle bundle = new Bundle();
		bundle.putString("account", activity.account);
		bundle.putString("password", activity.password);
		bundle.putString("cpAuthtoken", activity.cpAuthtoken);
		Intent intent = new Intent(activity, RegSuccActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	static void togglePasswordVisibility(RegActivity activity) {
		Drawable drawable = activity.passwordEdit.getCompoundDrawables()[0];
		if (activity.passwordVisible) {
			activity.passwordVisible = false;
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.passwordEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					activity.getResources().getDrawable(ResKit.getDrawableId(activity, "veltafen_ic_password_show")), null);
		} else {
			activity.passwordVisible = true;
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					activity.getResources().getDrawable(ResKit.getDrawableId(activity, "veltafen_ic_password_hide")), null);
		}
		int length = activity.passwordEdit.getText().toString().trim().length();
		if (length > 0) {
			activity.passwordEdit.setSelection(length);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResKit.getLayoutId(RegActivity.this, "veltafen_ui_reg"));
		// Registered on the application context, so onDestroy must unregister from that same
		// context.
		finishReceiver = new FinishBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH_BROADCAST_FILTER);
		getApplicationContext().registerReceiver(finishReceiver, intentFilter);

		rootLayout = (LinearLayout) findViewById(ResKit.getId(RegActivity.this, "veltafen_ll_root"));

		ruleCheckBox = (CheckBox) findViewById(ResKit.getId(RegActivity.this, "ysy_chk_read_rule"));
		uidEdit = (RightEditText) findViewById(ResKit.getId(RegActivity.this, "ysy_et_uid"));
		passwordEdit = (RightEditText) findViewById(ResKit.getId(RegActivity.this, "ysy_et_pwd"));

		findViewById(ResKit.getId(RegActivity.this, "ysy_btn_reg")).setOnClickListener(
				regClickListener);
		findViewById(ResKit.getId(RegActivity.this, "ysy_btn_back")).setOnClickListener(
				backClickListener);

		passwordEdit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
					}
				}
				return false;
			}
		});

		// Releasing Enter in the uid field moves focus to the password field. Returning false lets
		// the key continue through normal handling.
		uidEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						passwordEdit.requestFocus();
					}
				}
				return false;
			}
		});

		// Releasing Enter in the password field submits as if the register button had been tapped,
		// and returning true consumes the key.
		passwordEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						regClickListener.onClick(passwordEdit);
						return true;
					}
				}
				return false;
			}
		});

		uidEdit.setCallbackListener(new RegFieldActionListener(this));
		passwordEdit.setCallbackListener(new RegPasswordCallback(this));
		String uidHint = getString(ResKit.getStringId(RegActivity.this, "veltafen_too_short_uid"));
		String pwdHint = getString(ResKit.getStringId(RegActivity.this, "veltafen_too_short_pwd"));
		// Hints are filled with 6 and 20, the same bounds register enforces.
		uidEdit.setHint(String.format(uidHint, 6, 20));
		passwordEdit.setHint(String.format(pwdHint, 6, 20));

		progressDialog = new ProgressDialog(RegActivity.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("请稍候...");
		// 进入页面时先请求生成一个账号
		if (!AppKit.checkNetwork(RegActivity.this)) {
			AppKit.toast(this, "当前网络不可用");
		} else {
			new RegThread(RegActivity.this, handler,
					RegThread.Action.GenerateAccount, null).start();
			progressDialog.show();
		}

		if (android.os.Build.VERSION.SDK_INT > 10) {
			this.setFinishOnTouchOutside(false);
		}

	}


	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed before the activity goes away, so its window is not
		// leaked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		getApplicationContext().unregisterReceiver(finishReceiver);
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		// The root layout is hidden while the activity is paused and shown again in onResume.
		if (rootLayout.isShown())
			rootLayout.setVisibility(View.INVISIBLE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!rootLayout.isShown())
			rootLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On API 10 and below, a touch-down outside the window is consumed, matching
		// setFinishOnTouchOutside(false) on newer versions.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (MeUtils.isOutOfBounds(this, event)) {
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

}
