/*
 * Opens PhoneBindActivity from the registration success screen; the success screen does not finish
 * itself here.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.view.View;

//注册成功之后，手机页面
final class RegSuccGoPhoneBindListener implements View.OnClickListener {

	final RegSuccActivity activity;

	RegSuccGoPhoneBindListener(RegSuccActivity regsuccactivity) {
		activity = regsuccactivity;
	}

	public final void onClick(View view) {
		//注册成功之后，跳转到手机页面
		activity.startActivity(new Intent(activity, PhoneBindActivity.class));
	}
}
