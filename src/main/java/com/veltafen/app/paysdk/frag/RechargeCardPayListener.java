/*
 * Result callback for a RechargeCardFrag card submission. Fail posts code 101 and error posts code
 * 105 to BASE_HANDLER, and each also notifies PaymentActivity's callback listener. Success posts
 * 103 but does not report to that listener.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;

import com.veltafen.app.paysdk.service.PayService;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.utils.AppKit;

final class RechargeCardPayListener implements
		com.veltafen.app.paysdk.platform.BasePlatform.ActionListener {
	final RechargeCardFrag fragment;

	RechargeCardPayListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onError(Bundle paramBundle) {
		AppKit.handleMessage(this.fragment.BASE_HANDLER, 105, paramBundle);
		MeUtils.onCallbackError(PaymentActivity.getCallbackListener(),
				paramBundle);
	}

	@Override
	public final void onFail(Bundle paramBundle) {
		AppKit.handleMessage(this.fragment.BASE_HANDLER, 101, paramBundle);
		MeUtils.onCallbackFail(PaymentActivity.getCallbackListener(),
				paramBundle);
	}

	@Override
	public final void onSucc(Bundle paramBundle) {
		AppKit.handleMessage(this.fragment.BASE_HANDLER, 103, paramBundle);
		// On success, the bundle's "msg" string is passed with payActivity to
		// PayService.startForQueryRecharge.
		String str = paramBundle.getString("msg");
		PayService.startForQueryRecharge(this.fragment.payActivity, str);
	}
}
