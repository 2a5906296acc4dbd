package com.veltafen.app.paysdk.frag;

import android.view.View;

/**
 * Submit click; the work is done in RechargeCardFrag's submitPay.
 */
final class RechargeCardSubmitListener implements View.OnClickListener {
	final RechargeCardFrag fragment;

	RechargeCardSubmitListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onClick(View v) {
		RechargeCardFrag.submitPay(this.fragment);
	}
}
