/*
 * Hosts two pages in a view pager: one binds a phone number to an account and one unbinds it, and
 * a radio group is kept in step with whichever page is showing. Each page works in two steps.
 * First a captcha request is validated and started on a background thread, then account and
 * captcha are submitted through the same thread class, and both threads are handed the activity's
 * handler. One Timer runs a per-second countdown task whose remaining seconds sit in the countdown
 * field, which both pages share. An SMS broadcast receiver is registered in onCreate; onDestroy
 * unregisters it and cancels the timer.
 */
package com.veltafen.app.paysdk.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.veltafen.app.paysdk.handler.PhoneBindThread;
import com.veltafen.app.paysdk.handler.PhoneUnBindThread;
import com.veltafen.app.paysdk.service.SharedPrefsMgr;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.paysdk.view.RightEditText;
import com.veltafen.app.paysdk.view.WrapContentViewPager;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.DateTimeKit;
import com.dalvivia.libcore.util.StrKit;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机绑定与解绑
 * 监听短信广播以自动获取验证码(也可手动输入验证码)
 */
public class PhoneBindActivity extends BaseActivity {
	public static final int MSG_GET_CAPTCHA_DONE = 100;
	public static final int MSG_GET_CAPTCHA_ERROR = 101;
	public static final int MSG_BIND_DONE = 102;
	public static final int MSG_BIND_ERROR = 103;
	public static final int MSG_GET_UNBIND_CAPTCHA_DONE = 104;
	public static final int MSG_GET_UNBIND_CAPTCHA_ERROR = 105;
	public static final int MSG_UNBIND_DONE = 106;
	public static final int MSG_UNBIND_ERROR = 107;

	/**
	 * Bound to this activity and passed to every PhoneBindThread and PhoneUnBindThread started
	 * here.
	 */
	final Handler handler = new PhoneBindHandler(this);

	RadioButton passwordRadio;
	RadioButton uidRadio;

	RightEditText accountEdit;
	RightEditText passwordEdit; 
	RightEditText phoneEdit ;
	RightEditText captchaEdit;
	Button captchaButton;

	RightEditText unbindAccountEdit;
	RightEditText unbindPasswordEdit;
	RightEditText unbindCaptchaEdit;
	Button unbindCaptchaButton;

	private View bindView, unbindView;
	/**
	 * Created with the field, registered in onCreate and unregistered in onDestroy; unregistering
	 * a receiver that was never registered throws IllegalArgumentException, so the two calls must
	 * stay paired.
	 */
	private BroadcastReceiver smsReceiver = new SmsCodeReceiver(this);
	/**
	 * The task currently scheduled on timer, kept so cancelCountdown can stop it; null when none
	 * is running. Bind and unbind countdowns share this one slot.
	 */
	TimerTask countdownTask;
	/**
	 * 5 * 60 = 300 seconds, the value each countdown starts from.
	 */
	private final int countdownSeconds = 5 * 60;
	int countdown = 0;
	/**
	 * One Timer for the activity's whole life; once onDestroy cancels it, no further task can be
	 * scheduled on it.
	 */
	final Timer timer = new Timer();
	private RadioGroup actionGroup;
	public static final String KEY_RESP_MSG = "respMsg";
	public static final String KEY_RESP_CODE = "respCode";
	ProgressDialog progressDialog;
	WrapContentViewPager viewPager;

	/**
	 * Index 0 is the bind page and index 1 the unbind page, the same order the radio and
	 * page-change listeners map to.
	 */
	View[] pageViews = new View[2];

	/**
	 * 切换密码的明文/密文显示, 左侧图标沿用绑定页密码框的图标
	 */
	static void togglePasswordVisibility(PhoneBindActivity activity, RightEditText text) {
		Drawable drawable = activity.passwordEdit.getCompoundDrawables()[0];
		// Masking out the variation bits tests whether the field is currently a password field. If
		// so, it becomes plain text with the show icon; otherwise it returns to password input
		// with the hide icon.
		if ((text.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			text.setInputType(InputType.TYPE_CLASS_TEXT);
			text.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					activity.getResources().getDrawable(ResKit.getDrawableId(activity, "veltafen_ic_password_show")), null);
		} else {
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			text.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					activity.getResources().getDrawable(ResKit.getDrawableId(activity, "veltafen_ic_password_hide")), null);
		}
		// Changing the input type can move the caret, so it is put back at the end of the trimmed
		// text, and only when there is text.
		int length = text.getText().toString().trim().length();
		if (length > 0) {
			text.setSelection(length);
		}
	}

	/**
	 * 提示一个Toast
	 * 
	 * @param toast 信息
	 */
	final void showToast(String toast) {

	    // Toast must be created on the UI thread, so this is only safe from listeners and handler
	    // code, not from a Timer task.
	    Toast.makeText(PhoneBindActivity.this, toast, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 开始绑定验证码的倒计时, 每秒执行一次
	 */
	static void startBindCountdown(PhoneBindActivity activity) {
		activity.countdown = activity.countdownSeconds;
		activity.countdownTask = new PhoneBindCaptchaTimerTask(activity);
		// Repeats every 1000 ms on the Timer's own background thread, not the UI thread. A new
		// task object is created on each start because a TimerTask cannot be scheduled twice.
		activity.timer.schedule(activity.countdownTask, DateTimeKit.getNow(), 1000L);
	}

	/**
	 * 开始解绑验证码的倒计时, 每秒执行一次
	 */
	static void startUnbindCountdown(PhoneBindActivity activity) {
		activity.countdown = activity.countdownSeconds;
		activity.countdownTask = new PhoneBindUidCaptchaTimerTask(activity);
		activity.timer.schedule(activity.countdownTask, DateTimeKit.getNow(), 1000L);
	}

	/**
	 * Stops only the task and leaves the Timer alive for later countdowns; the null check makes
	 * repeated calls harmless.
	 */
	static void cancelCountdown(PhoneBindActivity activity) {
		if (activity.countdownTask != null) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
		}
	}

	/**
	 * 校验手机号、账号和密码后请求绑定验证码
	 */
	static void requestBindCaptcha(PhoneBindActivity activity) {
		String phone = activity.phoneEdit.getText().toString().trim();
		String account = activity.accountEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		// Checks run in order and the first failure toasts and stops. For example, a valid phone
		// with account "abc" shows "账号不规范" and sends nothing.
		if (!StrKit.validateMobilePhone(phone)) {
			activity.showToast("手机号不规范");
		} else if (account.length() < 6) {
			activity.showToast("账号不规范");
		} else if (password.length() < 6) {
			activity.showToast("密码不规范");
		} else {
			activity.progressDialog.show();
			// Disabled before the thread starts so a second tap cannot launch a second captcha
			// request.
			activity.captchaButton.setEnabled(false);
			// The form with password and phone requests the captcha; bindPhone uses the form with
			// only account and captcha for the bind itself.
			new PhoneBindThread(activity, activity.handler, account, password, phone).start();
		}
	}

	/**
	 * 用账号和验证码绑定手机
	 */
	static void bindPhone(PhoneBindActivity activity) {
		if (!AppKit.checkNetwork(activity)) {
			AppKit.toast(activity, "当前网络不可用");
		} else {
			String account = activity.accountEdit.getText().toString().trim();
			// Unlike the captcha request, the bind only requires non-empty account and captcha,
			// not the six-character minimum.
			if (account.length() == 0) {
				activity.showToast("账号名无效");
			} else {
				String captcha = activity.captchaEdit.getText().toString().trim();
				if (captcha.length() == 0) {
					activity.showToast("验证码无效");
				} else {
					activity.progressDialog.show();
					new PhoneBindThread(activity, activity.handler, account, captcha).start();
				}
			}
		}
	}

	/**
	 * 校验账号和密码后请求解绑验证码
	 */
	static void requestUnbindCaptcha(PhoneBindActivity activity) {
		String account = activity.unbindAccountEdit.getText().toString().trim();
		String password = activity.unbindPasswordEdit.getText().toString().trim();
		if (account.length() < 6) {
			activity.showToast("账号不规范");
		} else if (password.length() < 6) {
			activity.showToast("密码不规范");
		} else {
			activity.progressDialog.show();
			activity.unbindCaptchaButton.setEnabled(false);
			// Argument order differs from the submit call in unbindPhone (handler last here,
			// second there), so the two must not be swapped.
			new PhoneUnBindThread(activity, account, password, activity.handler).start();
		}
	}

	/**
	 * 用账号和验证码解绑手机
	 */
	static void unbindPhone(PhoneBindActivity activity) {
		if (!AppKit.checkNetwork(activity)) {
			AppKit.toast(activity, "当前网络不可用");
		} else {
			String account = activity.unbindAccountEdit.getText().toString().trim();
			String password = activity.unbindPasswordEdit.getText().toString().trim();
			// Password must be non-empty, but only account and captcha are handed to the thread
			// below.
			if (account.length() == 0) {
				activity.showToast("账号名无效");
			} else if (password.length() == 0) {
				activity.showToast("密码无效");
			} else {
				String captcha = activity.unbindCaptchaEdit.getText().toString().trim();
				if (captcha.length() == 0) {
					activity.showToast("验证码无效");
				} else {
					activity.progressDialog.show();
					new PhoneUnBindThread(activity, activity.handler, account, captcha).start();
				}
			}
		}
	}

	/**
	 * Unlike cancelCountdown, only forgets the reference; a task that is still scheduled keeps
	 * running.
	 */
	static void clearCountdownTask(PhoneBindActivity activity) {
		activity.countdownTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResKit.getLayoutId(PhoneBindActivity.this, "veltafen_ui_bind_phone"));

		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");

		registerReceiver(smsReceiver, intentFilter);

		// Both pages are inflated with no parent and given to the pager adapter through pageViews.
		bindView = LayoutInflater.from(PhoneBindActivity.this).inflate(
				ResKit.getLayoutId(PhoneBindActivity.this, "veltafen_ui_phone_bind_item"), null);
		unbindView = LayoutInflater.from(PhoneBindActivity.this).inflate(
				ResKit.getLayoutId(PhoneBindActivity.this, "veltafen_ui_phone_unbind_item"), null);

		pageViews[0] = bindView;
		pageViews[1] = unbindView;

		viewPager = (WrapContentViewPager) findViewById(ResKit.getId(PhoneBindActivity.this,
				"vp_action"));

		viewPager.setAdapter(new PhoneBindPagerAdapter(this, (byte) 0));

		actionGroup = (RadioGroup) findViewById(ResKit.getId(PhoneBindActivity.this,
				"ysy_rg_action"));
		passwordRadio = (RadioButton) findViewById(ResKit.getId(PhoneBindActivity.this,
				"ysy_rb_pwd"));
		uidRadio = (RadioButton) findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_rb_uid"));

		// Both pages use the same ids, so each field is looked up on its own page root to keep the
		// bind and unbind widgets apart.
		accountEdit = (RightEditText) bindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_et_uid"));
		passwordEdit = (RightEditText) bindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_et_pwd"));
		phoneEdit = (RightEditText) bindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_et_phone"));
		captchaEdit = (RightEditText) bindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_et_captcha"));
		captchaButton = (Button) bindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_btn_get_captcha"));

		unbindAccountEdit = (RightEditText) unbindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_et_uid"));
		unbindPasswordEdit = (RightEditText) unbindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_et_pwd"));
		unbindCaptchaEdit = (RightEditText) unbindView.findViewById(ResKit
				.getId(PhoneBindActivity.this, "ysy_et_captcha"));
		unbindCaptchaButton = (Button) unbindView.findViewById(ResKit.getId(
				PhoneBindActivity.this, "ysy_btn_get_captcha"));

		bindView.findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_btn_get_captcha"))
				.setOnClickListener(new PhoneBindFirstCaptchaListener(this));

		bindView.findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_btn_bind"))
				.setOnClickListener(new PhoneBindSecondCaptchaListener(this));

		bindView.findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_btn_back_login"))
				.setOnClickListener(new PhoneBindBackButtonListener(this));

		accountEdit.setCallbackListener(new PhoneBindClearPwdListener(this));
		passwordEdit.setCallbackListener(new PhoneBindTogglePwdListener(this));
		phoneEdit.setCallbackListener(new PhoneBindClearFirstListener(this));
		captchaEdit.setCallbackListener(new PhoneBindClearSecondListener(this));

		unbindAccountEdit.setCallbackListener(new ClearTextCallback(this));
		unbindPasswordEdit.setCallbackListener(new VerifyCodeCallback(this));
		unbindCaptchaEdit.setCallbackListener(new PhoneBindClearListener(this));

		unbindView.findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_btn_get_captcha"))
				.setOnClickListener(new PhoneBindCaptchaListener(this));
		unbindView.findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_btn_bind"))
				.setOnClickListener(new PhoneBindSendListener(this));
		unbindView.findViewById(ResKit.getId(PhoneBindActivity.this, "ysy_btn_back_login"))
				.setOnClickListener(new PhoneBindBackListener(this));

		// Radio selection drives the page. The loop with the page listener below ends because
		// re-selecting the current page reports no new selection, and toggle on an already checked
		// radio button leaves it checked.
		actionGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == ResKit.getId(PhoneBindActivity.this, "ysy_rb_pwd")) {
					viewPager.setCurrentItem(0);
				} else if (checkedId == ResKit.getId(PhoneBindActivity.this, "ysy_rb_uid")) {
					viewPager.setCurrentItem(1);
				}
			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					passwordRadio.toggle();
				} else if (position == 1) {
					uidRadio.toggle();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Only the bind page's account field is prefilled from the stored account, with the caret
		// placed at its end.
		accountEdit.setText(SharedPrefsMgr.getInst(this).getAccount());
		int length = accountEdit.getText().toString().trim().length();
		if (length > 0) {
			accountEdit.setSelection(length);
		}
		progressDialog = new ProgressDialog(PhoneBindActivity.this);
		progressDialog.setMessage("请稍候...");
		// Not cancelable, so the user cannot dismiss it while a request is in flight.
		progressDialog.setCancelable(false);

		// setFinishOnTouchOutside exists from API 11; on older versions onTouchEvent swallows
		// outside touches instead.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			this.setFinishOnTouchOutside(false);
		}
	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(smsReceiver);
		// Cancels every task still scheduled and ends the Timer's thread, so no countdown tick
		// runs after the activity is gone.
		timer.cancel();

		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On API 10 and below, a touch-down outside the window is consumed before the default
		// handling, matching setFinishOnTouchOutside(false) on newer versions.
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
