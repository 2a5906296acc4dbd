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
		// Shares access$1300 with RechargeCardCheckedListener, so one change affects both groups.
		RechargeCardFrag.access$1300(this.fragment, checkId);
	}
}
