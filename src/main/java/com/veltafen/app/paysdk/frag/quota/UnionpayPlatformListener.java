/*
 * Handles the UnionPlatform reply. An error posts 102 and a failure posts 101 to the fragment's
 * handler, with the Bundle attached. A success posts an empty 105 and then passes the Bundle's
 * out_trade_no to UPPayAssistEx.startPay. A return of -1 runs UnionPayInstallPrompt on the UI
 * thread, and any other value runs OrderToastTask.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.os.Bundle;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.utils.AppKit;
import com.unionpay.UPPayAssistEx;

final class UnionpayPlatformListener implements BasePlatform.ActionListener {
	final UnionpayQuotaFrag frag;
	UnionpayPlatformListener(UnionpayQuotaFrag frag) {
		this.frag = frag;
	}
	
	@Override
	public final void onError(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 102, msgData);
	}

	@Override
	public final void onFail(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 101, msgData);
	}

	@Override
	public final void onSucc(Bundle msgData) {
		// Unlike the error and failure paths, no Bundle is attached to this message.
		frag.BASE_HANDLER.sendEmptyMessage(105);
		
		// 交易流水号交给银联插件发起支付
		String tnNumber = msgData.getString("out_trade_no"); 
		int retCode = UPPayAssistEx.startPay(frag.payActivity, null, null, tnNumber, "00");
		if (retCode == -1) {
			frag.payActivity.runOnUiThread(new UnionPayInstallPrompt(this));
		} else {
			frag.payActivity.runOnUiThread(new OrderToastTask(this));
		}
	}
	
}
