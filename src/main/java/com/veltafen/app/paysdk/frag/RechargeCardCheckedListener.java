/*
 * Routes checked-id changes from a RechargeCardFrag amount RadioGroup to the static
 * RechargeCardFrag.onAmountChecked, passing the fragment and the new id.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

/**
 * Same handler as RechargeCardSelectionListener; both groups feed onAmountChecked.
 */
final class RechargeCardCheckedListener
		implements RadioGroup.OnCheckedChangeListener {
	final RechargeCardFrag fragment;

	RechargeCardCheckedListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		RechargeCardFrag.onAmountChecked(this.fragment, checkId);
	}
}
