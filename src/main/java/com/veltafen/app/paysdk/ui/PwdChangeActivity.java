/*
 * Lets a signed-in user change their password. The account (prefilled from stored preferences),
 * the old password, the new password and its repeat are checked on submit. If all pass, a request
 * thread is started with account, old and new password while a non-cancelable progress dialog
 * shows. setPasswordHidden switches one field between masked and visible input and swaps its
 * right-hand icon. The three visibility flags all start true, and setPasswordHidden does not read
 * them; callers pass the state they want.
 */
package com.veltafen.app.paysdk.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.veltafen.app.paysdk.service.SharedPrefsMgr;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.paysdk.view.RightEditText;
import com.veltafen.app.utils.AppKit;

/**
 * 修改密码
 * 登录用户修改登录密码(需要输入原密码)
 */
public class PwdChangeActivity extends BaseActivity {

	public static final int MSG_CHG_PWD_DONE = 100;
	public static final int MSG_CHG_PWD_ERROR = 101;

	/**
	 * Built on this activity; it is the only handler here, while the request thread receives the
	 * activity itself.
	 */
	final Handler handler = new PwdChangeHandler(this);

	RightEditText accountEdit;
	RightEditText oldPasswordEdit;
	RightEditText newPasswordEdit;
	RightEditText newPasswordAgainEdit;

	ProgressDialog progressDialog;
	boolean oldPasswordVisible = true;
	boolean newPasswordVisible = true;
	boolean newPasswordAgainVisible = true;

	/**
	 * 设置密码框为密文(hidden为true)或明文显示
	 */
	static void setPasswordHidden(PwdChangeActivity activity, RightEditText text, boolean hidden) {
		// The left icon is taken from the field being changed, so each field keeps its own.
		Drawable drawable = text.getCompoundDrawables()[0];
		if (hidden) {
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			text.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					activity.getResources().getDrawable(ResKit.getDrawableId(activity, "veltafen_ic_password_hide")), null);
		} else {
			// The visible-password variation shows the text while the field stays a password-type
			// input.
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			text.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					activity.getResources().getDrawable(ResKit.getDrawableId(activity, "veltafen_ic_password_show")), null);
		}
		// The caret goes back to the end of the trimmed text after the input type change, and only
		// when text exists.
		int length = text.getText().toString().trim().length();
		if (length > 0) {
			text.setSelection(length);
		}
	}

	/**
	 * 校验输入后提交修改密码请求
	 */
	static void changePassword(PwdChangeActivity activity) {
		// Network first, then account, old password, new password and repeat must each be at least
		// 6 characters after trimming, then the two new entries must match. For example, new
		// "abcdef" with repeat "abcdeg" passes every length check and stops at "密码不一致".
		if (!AppKit.checkNetwork(activity)) {
			AppKit.toast(activity, "当前网络不可用");
		} else {
			String account = activity.accountEdit.getText().toString().trim();
			if (account.length() < 6) {
				AppKit.toast(activity, "账号不规范");
			} else {
				String oldPassword = activity.oldPasswordEdit.getText().toString().trim();
				if (oldPassword.length() < 6) {
					AppKit.toast(activity, "密码不规范");
				} else {
					String newPassword = activity.newPasswordEdit.getText().toString().trim();
					if (newPassword.length() < 6) {
						AppKit.toast(activity, "新密码不规范");
					} else {
						String newPasswordAgain = activity.newPasswordAgainEdit.getText().toString().trim();
						if (newPasswordAgain.length() < 6) {
							AppKit.toast(activity, "新密码不规范");
						} else if (!newPassword.equals(newPasswordAgain)) {
							AppKit.toast(activity, "密码不一致");
						} else {
							activity.progressDialog.show();
							// The repeat is only compared locally; the request carries account,
							// old password and new password.
							new PwdChangeRequestThread(activity, account, oldPassword, newPassword).start();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResKit.getLayoutId(PwdChangeActivity.this, "veltafen_ui_change_password"));

		accountEdit = (RightEditText) findViewById(ResKit.getId(PwdChangeActivity.this,
				"ysy_et_uid"));
		oldPasswordEdit = (RightEditText) findViewById(ResKit.getId(
				PwdChangeActivity.this, "ysy_et_old_pwd"));
		newPasswordEdit = (RightEditText) findViewById(ResKit.getId(
				PwdChangeActivity.this, "ysy_et_new_pwd"));
		newPasswordAgainEdit = (RightEditText) findViewById(ResKit
				.getId(PwdChangeActivity.this, "ysy_et_new_pwd_again"));

		findViewById(ResKit.getId(PwdChangeActivity.this, "ysy_btn_modify"))
				.setOnClickListener(new PwdChangeSubmitClickListener(this));
		findViewById(ResKit.getId(PwdChangeActivity.this, "ysy_btn_back"))
				.setOnClickListener(new PwdChangeCloseListener(this));

		accountEdit.setCallbackListener(new PwdChangeClearListener(this));
		oldPasswordEdit.setCallbackListener(new PwdChangeToggleFirstListener(this));
		newPasswordEdit.setCallbackListener(new PwdChangeToggleSecondListener(this));
		newPasswordAgainEdit.setCallbackListener(new PwdChangeToggleThirdListener(this));


		// Prefills the stored account and moves the caret to its end when it is not empty.
		accountEdit.setText(SharedPrefsMgr.getInst(this).getAccount());
		int length = accountEdit.getText().toString().trim().length();
		if (length > 0) {
			accountEdit.setSelection(length);
		}
		progressDialog = new ProgressDialog(PwdChangeActivity.this);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(false);

		// From API 11 outside touches no longer finish the activity; onTouchEvent covers older
		// versions.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			this.setFinishOnTouchOutside(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On API 10 and below, a touch-down outside the window is consumed so default handling
		// never sees it.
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
