/*
 * Result callback for a TaobaoFrag payment. Each outcome is first posted to BASE_HANDLER with its
 * own code: 100 for success, 101 for fail, 102 for error. The same bundle then goes to
 * PaymentActivity's callback listener through MeUtils.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.utils.AppKit;

final class TaobaoPayListener implements BasePlatform.ActionListener {
	final TaobaoFrag fragment;

	TaobaoPayListener(TaobaoFrag taobaofrag) {
		this.fragment = taobaofrag;
	}

	@Override
	public final void onError(Bundle bundle) {
		AppKit.handleMessage(this.fragment.BASE_HANDLER, 102, bundle);
		MeUtils.onCallbackError(PaymentActivity.getCallbackListener(), bundle);
	}

	@Override
	public final void onFail(Bundle bundle) {
		AppKit.handleMessage(this.fragment.BASE_HANDLER, 101, bundle);
		MeUtils.onCallbackFail(PaymentActivity.getCallbackListener(), bundle);
	}

	@Override
	public final void onSucc(Bundle bundle) {
		// The handler is posted before the external callback runs, so the fragment sees the result
		// first.
		AppKit.handleMessage(this.fragment.BASE_HANDLER, 100, bundle);
		MeUtils.onCallbackSucc(PaymentActivity.getCallbackListener(), bundle);
	}
}
