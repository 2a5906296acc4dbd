/*
 * Forwards checked-id changes from a TaobaoFrag amount RadioGroup to TaobaoFrag.onAmountChecked,
 * together with the fragment.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class TaobaoCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final TaobaoFrag fragment;

	TaobaoCheckedListener(TaobaoFrag taobaofrag) {
		this.fragment = taobaofrag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		TaobaoFrag.onAmountChecked(this.fragment, checkId);
	}
}
