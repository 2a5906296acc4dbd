/*
 * Second amount-group listener for UnionpayFrag. It calls the same onAmountChecked as
 * UnionpayCheckedListener, so checks in either group reach one handler.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class UnionpaySecondCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final UnionpayFrag fragment;

	UnionpaySecondCheckedListener(UnionpayFrag unionpayfrag) {
		this.fragment = unionpayfrag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		UnionpayFrag.onAmountChecked(this.fragment, checkId);
	}
}
