/*
 * Second amount-group listener for JCardFrag. It calls the same onMoneyChecked as
 * JCardCheckedListener, so checks in either group reach one handler.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class JCardSecondCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final JCardFrag fragment;

	JCardSecondCheckedListener(JCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		JCardFrag.onMoneyChecked(this.fragment, checkId);
	}
}
