/*
 * Relays a JCard payment result to two places: a message to the fragment's BASE_HANDLER (100 on
 * success, 101 on failure, 102 on error) and the matching callback on the listener that
 * PaymentActivity holds. Each callback passes the same Bundle to both.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.os.Bundle;

import com.veltafen.app.paysdk.platform.BasePlatform;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.utils.AppKit;

final class JCardPlatformListener implements BasePlatform.ActionListener {
	final JCardQuotaFrag frag;
	JCardPlatformListener(JCardQuotaFrag frag) {
		this.frag = frag;
	}
	
	@Override
	public final void onError(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 102, msgData);
		MeUtils.onCallbackError(PaymentActivity.getCallbackListener(), msgData);
	}

	@Override
	public final void onFail(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 101, msgData);
		MeUtils.onCallbackFail(PaymentActivity.getCallbackListener(), msgData);
	}

	@Override
	public final void onSucc(Bundle msgData) {
		AppKit.handleMessage(frag.BASE_HANDLER, 100, msgData);
		MeUtils.onCallbackSucc(PaymentActivity.getCallbackListener(), msgData);
		
	}
	
}
