/*
 * Two-tab screen for resetting a password or looking up an account, with each tab inflated into
 * one page of a pager. The buttons call the static helpers here, which validate input, show the
 * shared progress dialog and start a background thread. CaptchaGetThread receives handler, and the
 * other threads receive the activity itself. Each tab has its own Timer, countdown counter and
 * task for the resend delay, driven by the start and stop helpers. An SMS receiver is registered
 * in onCreate, and onDestroy unregisters it and cancels both timers.
 */
package com.veltafen.app.paysdk.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.handler.CaptchaGetThread;
import com.veltafen.app.paysdk.handler.CaptchaGetThread.Action;
import com.veltafen.app.paysdk.service.UserDao;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.paysdk.view.RightEditText;
import com.veltafen.app.paysdk.view.WrapContentViewPager;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.DateTimeKit;
import com.dalvivia.libcore.util.StrKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UidPwdFindActivity extends BaseActivity {

	private RadioGroup tabGroup;
	WrapContentViewPager pager;

	RadioButton pwdTab;
	RadioButton uidTab;

	RightEditText pwdUidEdit;
	RightEditText pwdPhoneEdit;
	RightEditText pwdCaptchaEdit;
	Button pwdCaptchaButton;
	RightEditText pwdEdit;
	RightEditText pwdAgainEdit;

	private Spinner accountSpinner;
	/**
	 * A raw ArrayAdapter backed by the accountNames list, which onCreate fills before the adapter
	 * is created.
	 */
	ArrayAdapter accountAdapter;

	RightEditText findPhoneEdit;
	RightEditText findCaptchaEdit;
	Button findCaptchaButton;

	/**
	 * onCreate fills this array, putting the password-reset view at index 0 and the account-lookup
	 * view at index 1.
	 */
	final View[] pages = new View[2];

	boolean pwdVisible = true;
	boolean uidVisible = true;

	/**
	 * Holds the account of each UserInfo that UserDao.getAll returns; it is the data behind the
	 * spinner.
	 */
	ArrayList accountNames = new ArrayList();

	/**
	 * Each tab has its own Timer, so its countdown can be scheduled and cancelled separately; once
	 * onDestroy cancels them, they accept no new tasks.
	 */
	Timer pwdTimer = new Timer();
	Timer uidTimer = new Timer();

	/**
	 * These are null when no countdown runs; the stop helpers cancel the task and reset the field
	 * to null.
	 */
	TimerTask uidCountdownTask = null;
	TimerTask pwdCountdownTask = null;

	/**
	 * These are message codes for handler, where each step has a DONE and ERROR pair: pwd captcha
	 * 100/101, uid captcha 102/103, password change 104/105 and account lookup 106/107.
	 */
	public static final int MSG_GET_CAPTCHA_PWD_DONE = 100;
	public static final int MSG_GET_CAPTCHA_PWD_ERROR = 101;

	public static final int MSG_GET_CAPTCHA_UID_DONE = 102;
	public static final int MSG_GET_CAPTCHA_UID_ERROR = 103;

	public static final int MSG_CHG_PWD_DONE = 104;
	public static final int MSG_CHG_PWD_ERROR = 105;

	public static final int MSG_GET_UID_DONE = 106;
	public static final int MSG_GET_UID_ERROR = 107;

	private final int maxCountdown = 300;

	/**
	 * Seconds left in each tab's resend countdown; each start helper sets its counter to 300.
	 */
	int pwdCountdown = 0;
	int uidCountdown = 0;

	ProgressDialog progressDialog;

	/**
	 * Records which tab sent the latest captcha request: true for password reset (requestPwdCaptcha),
	 * false for account lookup (requestUidCaptcha).
	 */
	boolean isPwdFind = true;

	/**
	 * This handler is passed to CaptchaGetThread in requestPwdCaptcha and is built with this
	 * activity.
	 */
	final Handler handler = new UidPwdFindHandler(this);

	/**
	 * It is registered for SMS_RECEIVED in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver smsReceiver = new SmsCaptchaReceiver(this);

	// Checks the phone number and requests a captcha for finding the account.
	static void requestUidCaptcha(UidPwdFindActivity activity) {
		// Only the phone number is checked here. No account is needed and, unlike changePwd and
		// findUid, the network is not checked.
		String phone = activity.findPhoneEdit.getText().toString().trim();
		if (!StrKit.validateMobilePhone(phone)) {
			AppKit.toast(activity, "手机号不规范");
		} else {
			// This marks the lookup tab as the requester and disables the button before the thread
			// starts, so a second tap cannot start another request while this one runs.
			activity.isPwdFind = false;
			activity.findCaptchaButton.setEnabled(false);
			activity.progressDialog.show();
			new CaptchaForUidThread(activity, phone).start();
		}
	}

	// Switches the edit between hidden (text password) and plain text input.
	static void setPasswordHidden(UidPwdFindActivity activity,
			RightEditText editText, boolean hide) {
		// The existing left drawable is kept, and only the right-hand icon changes between hide
		// and show.
		Drawable left = editText.getCompoundDrawables()[0];
		if (hide) {
			// The text class combined with the password variation masks the characters; the plain
			// text class alone shows them.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setCompoundDrawablesWithIntrinsicBounds(left, null,
					activity.getResources().getDrawable(
							ResKit.getDrawableId(activity,
									"veltafen_ic_password_hide")), null);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setCompoundDrawablesWithIntrinsicBounds(left, null,
					activity.getResources().getDrawable(
							ResKit.getDrawableId(activity,
									"veltafen_ic_password_show")), null);
		}
		// The cursor goes to the length of the trimmed text. For "abc  " that is 3, before the
		// trailing spaces, and empty text skips setSelection.
		int length = editText.getText().toString().trim().length();
		if (length > 0) {
			editText.setSelection(length);
		}
	}

	/**
	 * The countdown covers 300 ticks, with the task run every 1000 ms from the time
	 * DateTimeKit.getNow() gives, which makes a five-minute wait.
	 */
	static void startPwdCountdown(UidPwdFindActivity activity) {
		activity.pwdCountdown = 300;
		activity.pwdCountdownTask = new UidPwdFindCountdownTask(activity);
		activity.pwdTimer.schedule(activity.pwdCountdownTask,
				DateTimeKit.getNow(), 1000L);
	}

	/**
	 * This is the account-tab version: the same 300-second count on uidTimer, but driven by
	 * CaptchaCountdownTask.
	 */
	static void startUidCountdown(UidPwdFindActivity activity) {
		activity.uidCountdown = 300;
		activity.uidCountdownTask = new CaptchaCountdownTask(activity);
		activity.uidTimer.schedule(activity.uidCountdownTask,
				DateTimeKit.getNow(), 1000L);
	}

	/**
	 * A null task makes this do nothing. Cancelling stops future runs, and setting the field to
	 * null lets a later start create a new task.
	 */
	static void stopPwdCountdown(UidPwdFindActivity activity) {
		if (activity.pwdCountdownTask != null) {
			activity.pwdCountdownTask.cancel();
			activity.pwdCountdownTask = null;
		}
	}

	/**
	 * Account-tab counterpart of stopPwdCountdown. Calling it with no task running does nothing.
	 */
	static void stopUidCountdown(UidPwdFindActivity activity) {
		// After cancel the task cannot be scheduled again, so the field is cleared and the next
		// start builds a new one.
		if (activity.uidCountdownTask != null) {
			activity.uidCountdownTask.cancel();
			activity.uidCountdownTask = null;
		}
	}

	// Validates account, captcha and the new password, then changes the password.
	static void changePwd(UidPwdFindActivity activity) {
		// The checks run in order and stop at the first failure: network, an account of at least 6
		// characters, a non-empty captcha, both passwords of at least 6 characters, and then
		// equality.
		if (!AppKit.checkNetwork(activity)) {
			AppKit.toast(activity, "当前网络不可用");
		} else {
			String account = activity.pwdUidEdit.getText().toString().trim();
			if (account.length() < 6) {
				AppKit.toast(activity, "账号不规范");
			} else {
				String captcha = activity.pwdCaptchaEdit.getText().toString()
						.trim();
				if (captcha.length() == 0) {
					AppKit.toast(activity, "验证不规范");
				} else {
					// Both passwords are trimmed, so " pass12 " and "pass12" count as the same
					// 6-character password.
					String pwd = activity.pwdEdit.getText().toString().trim();
					String pwdAgain = activity.pwdAgainEdit.getText()
							.toString().trim();
					// Example: "abc123" and "abc124" both pass the length test but fail equals, so
					// the mismatch toast shows; "abc12" fails the length test before equality is
					// checked.
					if (pwd.length() >= 6 && pwdAgain.length() >= 6) {
						if (!pwd.equals(pwdAgain)) {
							AppKit.toast(activity, "两次输入密码不一致");
						} else {
							// The dialog is shown before the thread starts, and
							// ChangePwdForgetThread receives the trimmed account, captcha and
							// password.
							activity.progressDialog.show();
							new ChangePwdForgetThread(activity, account, captcha, pwd)
									.start();
						}
					} else {
						AppKit.toast(activity, "密码不规范");
					}
				}
			}
		}
	}

	// Looks up the account with the captcha received by SMS.
	static void findUid(UidPwdFindActivity activity) {
		// Only the network and a non-empty captcha are checked. The phone typed on this tab is not
		// passed to AccountForgetThread.
		if (!AppKit.checkNetwork(activity)) {
			AppKit.toast(activity, "当前网络不可用");
		} else {
			String captcha = activity.findCaptchaEdit.getText().toString()
					.trim();
			if (captcha.length() == 0) {
				AppKit.toast(activity, "验证码不规范");
			} else {
				// The dialog is shown before the thread starts, as in the other request helpers.
				activity.progressDialog.show();
				new AccountForgetThread(activity, captcha).start();
			}
		}
	}

	// Requests a captcha for resetting the password of the given account.
	static void requestPwdCaptcha(UidPwdFindActivity activity) {
		String account = activity.pwdUidEdit.getText().toString().trim();
		String phone = activity.pwdPhoneEdit.getText().toString().trim();
		// The same 6-character account minimum as in changePwd. An empty or invalid phone falls
		// through to the phone message.
		if (account.length() < 6) {
			AppKit.toast(activity, "账号不规范");
		} else if (phone.length() != 0 && StrKit.validateMobilePhone(phone)) {
			// Unlike requestUidCaptcha, the dialog is shown before the button is disabled;
			// isPwdFind records that this tab made the latest request.
			activity.isPwdFind = true;
			activity.progressDialog.show();
			activity.pwdCaptchaButton.setEnabled(false);
			// CaptchaGetThread gets the handler directly, with the action ForegetPwd spelled as it
			// appears in CaptchaGetThread.Action.
			new CaptchaGetThread(activity, activity.handler, account, phone,
					CaptchaGetThread.Action.ForegetPwd).start();
		} else {
			AppKit.toast(activity, "手机号不规范");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, as requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(ResKit.getLayoutId(this, "veltafen_ui_find_uid_pwd"));

		tabGroup = (RadioGroup) this.findViewById(ResKit.getId(this,
				"ysy_rg_action"));
		pager = (WrapContentViewPager) this.findViewById(ResKit.getId(this,
				"vp_action"));

		pwdTab = ((RadioButton) findViewById(ResKit.getId(this, "ysy_rb_pwd")));
		uidTab = ((RadioButton) findViewById(ResKit.getId(this, "ysy_rb_uid")));

		// Both pages are inflated without a parent and stored in pages for the adapter. The
		// lookups below go through each page view because ids such as ysy_et_phone, ysy_et_captcha
		// and ysy_btn_get_captcha appear in both layouts.
		View pwdView = View.inflate(this,
				ResKit.getLayoutId(this, "veltafen_frag_find_pwd"), null);
		View uidView = View.inflate(this,
				ResKit.getLayoutId(this, "veltafen_frag_find_uid"), null);

		pages[0] = pwdView;
		pages[1] = uidView;

		pager.setAdapter(new UidPwdFindPagerAdapter(this, (byte) 0));

		pwdUidEdit = ((RightEditText) pwdView.findViewById(ResKit.getId(this,
				"ysy_et_uid")));
		pwdPhoneEdit = ((RightEditText) pwdView.findViewById(ResKit.getId(this,
				"ysy_et_phone")));

		pwdCaptchaEdit = ((RightEditText) pwdView.findViewById(ResKit.getId(
				this, "ysy_et_captcha")));
		pwdCaptchaButton = ((Button) pwdView.findViewById(ResKit.getId(this,
				"ysy_btn_get_captcha")));

		pwdEdit = ((RightEditText) pwdView.findViewById(ResKit.getId(this,
				"ysy_et_pwd")));
		pwdAgainEdit = ((RightEditText) pwdView.findViewById(ResKit.getId(this,
				"ysy_et_pwd_again")));

		accountSpinner = ((Spinner) uidView.findViewById(ResKit.getId(this,
				"veltafen_spinner_accounts")));

		// UserDao returns a raw List, and the loop casts each element to UserInfo, so an element
		// of any other type would throw ClassCastException.
		List userInfos = UserDao.getAll(this);

		MeUtils.debug("本地账号总数:" + userInfos.size());

		for (UserInfo userInfo : (List<UserInfo>) userInfos) {
			accountNames.add(userInfo.getAccount());
		}

		// simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item draws the
		// open list; with no stored accounts the spinner stays empty.
		accountAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, accountNames);
		accountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		accountSpinner.setAdapter(accountAdapter);

		findPhoneEdit = ((RightEditText) uidView.findViewById(ResKit.getId(
				this, "ysy_et_phone")));
		findCaptchaEdit = ((RightEditText) uidView.findViewById(ResKit.getId(
				this, "ysy_et_captcha")));
		findCaptchaButton = ((Button) uidView.findViewById(ResKit.getId(this,
				"ysy_btn_get_captcha")));

		// Both pages have a ysy_btn_back_login button, but because each is looked up in its own
		// page view, the two get different listener classes.
		pwdView.findViewById(ResKit.getId(this, "ysy_btn_modify"))
				.setOnClickListener(new UidPwdFindSubmitListener(this));
		pwdView.findViewById(ResKit.getId(this, "ysy_btn_back_login"))
				.setOnClickListener(new UidPwdFindBackListener(this));

		uidView.findViewById(ResKit.getId(this, "ysy_btn_find_uid"))
				.setOnClickListener(new UidPwdFindSecondActionListener(this));
		uidView.findViewById(ResKit.getId(this, "ysy_btn_back_login"))
				.setOnClickListener(new UidPwdFindCloseListener(this));

		pwdUidEdit.setCallbackListener(new ClearAccountListener(this));
		pwdPhoneEdit.setCallbackListener(new ClearPasswordListener(this));
		pwdCaptchaEdit.setCallbackListener(new ClearCaptchaListener(this));

		pwdEdit.setCallbackListener(new UidPwdFindToggleFirstListener(this));
		pwdAgainEdit.setCallbackListener(new UidPwdFindToggleSecondListener(
				this));

		findPhoneEdit.setCallbackListener(new UidPwdFindClearFirstListener(
				this));
		findCaptchaEdit
				.setCallbackListener(new UidPwdFindClearSecondListener(this));

		tabGroup.setOnCheckedChangeListener(new UidPwdFindTabCheckedListener(
				this));

		pwdCaptchaButton.setOnClickListener(new UidPwdFindClickListener(this));
		pager.setOnPageChangeListener(new UidPwdFindPageChangeListener(this));
		findCaptchaButton
				.setOnClickListener(new UidPwdFindSubmitClickListener(this));

		// Because it is not cancelable, the back key cannot dismiss the dialog while a request
		// thread runs; the helpers show it before starting their threads.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("请稍候...");

		// This listens for the system SMS_RECEIVED broadcast, which an app can receive only with
		// the RECEIVE_SMS permission.
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(this.smsReceiver, filter);

		// setFinishOnTouchOutside exists only from API 11; onTouchEvent covers older versions.
		if (Build.VERSION.SDK_INT > 10) {
			this.setFinishOnTouchOutside(false);
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling both Timers ends their threads and any pending ticks. Unregistering here
		// matches the registerReceiver call in onCreate, and super.onDestroy runs last.
		pwdTimer.cancel();
		uidTimer.cancel();
		unregisterReceiver(this.smsReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only on API 10 and below is a down event that MeUtils.isOutOfBounds reports consumed
		// here instead of reaching the superclass.
		if (Build.VERSION.SDK_INT < 11 && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (MeUtils.isOutOfBounds(this, event)) {
				return true;
			}

		}
		return super.onTouchEvent(event);
	}

}
