/*
 * Forwards checked-id changes from an UnionpayFrag amount RadioGroup to
 * UnionpayFrag.onAmountChecked, together with the fragment.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class UnionpayCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final UnionpayFrag fragment;

	UnionpayCheckedListener(UnionpayFrag unionfrag) {
		this.fragment = unionfrag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		UnionpayFrag.onAmountChecked(this.fragment, checkId);
	}
}
