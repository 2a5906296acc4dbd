package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class RechargeCardSelectionListener implements
		RadioGroup.OnCheckedChangeListener {
	final RechargeCardFrag fragment;

	RechargeCardSelectionListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup arg0, int checkId) {
		// Shares onAmountChecked with RechargeCardCheckedListener, so one change affects both groups.
		RechargeCardFrag.onAmountChecked(this.fragment, checkId);
	}
}
