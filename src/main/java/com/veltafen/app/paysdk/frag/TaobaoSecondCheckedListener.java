/*
 * Second amount-group listener for TaobaoFrag. It shares TaobaoFrag.onAmountChecked with
 * TaobaoCheckedListener, so either group reaches one handler.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class TaobaoSecondCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final TaobaoFrag fragment;

	TaobaoSecondCheckedListener(TaobaoFrag taobaofrag) {
		this.fragment = taobaofrag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		TaobaoFrag.onAmountChecked(this.fragment, checkId);
	}
}
