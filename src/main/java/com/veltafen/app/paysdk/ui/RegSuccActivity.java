/*
 * Shows the credentials of a newly registered account in a full-screen window without a title.
 * onCreate reads account, password and cpAuthtoken from the launching intent and closes at once
 * with a toast if any of them is blank. Otherwise it renders the account and password as colored
 * HTML, shows a fixed low security rating, and wires two buttons to RegSuccGoPhoneBindListener and
 * RegSuccFinishClickListener. Outside touches are handled by version:
 * setFinishOnTouchOutside(false) from API 11 on, and onTouchEvent below that.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;
import com.veltafen.app.utils.AppKit;
import com.dalvivia.libcore.util.StrKit;

public class RegSuccActivity extends BaseActivity {

	/**
	 * This field is package-visible while password stays private; all three values are set only in
	 * onCreate, from the intent extras.
	 */
	String account;
	private String password;
	String cpAuthtoken;
	private TextView accountView;
	private TextView passwordView;
	private TextView securityView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(ResKit.getLayoutId(this, "veltafen_ui_reg_succ"));

		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		password = intent.getStringExtra("password");
		cpAuthtoken = intent.getStringExtra("cpAuthtoken");

		// Returning right after finish() keeps the view lookups and listener wiring below from
		// running for an activity that is already closing.
		if (StrKit.isBlank(account) || StrKit.isBlank(password)
				|| StrKit.isBlank(cpAuthtoken)) {
			AppKit.toast(this, "账号,密码,厂商授权码不能为空");
			finish();
			return;
		}

		accountView = (TextView) findViewById(ResKit.getId(this,
				"ysy_tv_account"));

		passwordView = (TextView) findViewById(ResKit.getId(this,
				"ysy_tv_password"));
		securityView = (TextView) findViewById(ResKit.getId(this,
				"ysy_tv_security"));

		// Each value is wrapped in a font tag, so Html.fromHtml draws it in the given color after
		// the plain prefix.
		String sa = "账号:" + "<font color=\"#f48932\">" + account + "</font>";
		String sp = "密码:" + "<font color=\"#f48932\">" + password + "</font>";

		accountView.setText(Html.fromHtml(sa));
		passwordView.setText(Html.fromHtml(sp));
		securityView
				.setText(Html.fromHtml("您的账号安全级别:" + "<font color=\"#00bbaa\">"
						+ "低" + "</font>"));
		findViewById(ResKit.getId(this, "ysy_btn_bind")).setOnClickListener(
				bindListener);
		findViewById(ResKit.getId(this, "ysy_btn_play")).setOnClickListener(
				playListener);

		// setFinishOnTouchOutside exists only from API 11, so on older devices the onTouchEvent
		// override below takes over this job.
		if (Build.VERSION.SDK_INT > 10) {
			this.setFinishOnTouchOutside(false);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only on API 10 and below is a down event that MeUtils.isOutOfBounds reports consumed
		// here rather than passed to the superclass.
		if (Build.VERSION.SDK_INT < 11 && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (MeUtils.isOutOfBounds(this, event)) {
				return true;
			}

		}
		return super.onTouchEvent(event);
	}

	/**
	 * Field initializers run during construction, before onCreate, so both listeners already exist
	 * when the buttons are wired up.
	 */
	private final View.OnClickListener bindListener = new RegSuccGoPhoneBindListener(
			this);
	private final View.OnClickListener playListener = new RegSuccFinishClickListener(
			this);

}
