/*
 * Submits the registration by calling RegActivity.register when the submit view is clicked.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

//"提交"按钮的事件处理
final class RegSubmitClickListener implements View.OnClickListener {

	final RegActivity activity;

	RegSubmitClickListener(RegActivity regactivity) {
		activity = regactivity;
	}

	public final void onClick(View view) {
		RegActivity.register(activity);//提交注册请求
	}
}
