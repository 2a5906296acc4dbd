/*
 * Routes the HeePlatform result of a recharge-card payment. An error posts 105 and a failure posts
 * 101 to the fragment's handler, and each also notifies PaymentActivity's callback listener. A
 * success posts 103 and starts a recharge query through PayService, without calling the callback
 * listener's success method.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.os.Bundle;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.service.PayService;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.utils.AppKit;

final class RechargeCardPlatformListener implements BasePlatform.ActionListener {
	final RechargeCardQuotaFrag frag;
	RechargeCardPlatformListener(RechargeCardQuotaFrag frag) {
		this.frag = frag;
	}
	
	@Override
	public final void onError(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 105, msgData);
		MeUtils.onCallbackError(PaymentActivity.getCallbackListener(), msgData);
	}

	@Override
	public final void onFail(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 101, msgData);
		MeUtils.onCallbackFail(PaymentActivity.getCallbackListener(), msgData);
	}

	@Override
	public final void onSucc(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 103, msgData);
		//查询充值结果

		String orderId = msgData.getString("msg");
		// The order id is read from the Bundle's "msg" key; Bundle.getString yields null if that
		// key is absent.
		PayService.startForQueryRecharge(frag.payActivity, orderId);
	}
	
}
