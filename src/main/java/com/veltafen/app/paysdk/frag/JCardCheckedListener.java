/*
 * Forwards checked-radio changes from a JCardFrag amount group to JCardFrag.onMoneyChecked,
 * passing the fragment and the new checked id.
 */
package com.veltafen.app.paysdk.frag;

import android.widget.RadioGroup;

final class JCardCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final JCardFrag fragment;

	JCardCheckedListener(JCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		JCardFrag.onMoneyChecked(this.fragment, checkId);
	}
}
