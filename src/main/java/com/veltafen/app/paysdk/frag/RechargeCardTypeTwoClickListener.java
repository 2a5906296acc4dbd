/*
 * Click handler for the second card type in RechargeCardFrag: it sets channel to 2 and shows
 * unicomText in white, first restoring the five-option amount set when coming from channel 3.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class RechargeCardTypeTwoClickListener implements View.OnClickListener {
	final RechargeCardFrag fragment;

	RechargeCardTypeTwoClickListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onClick(View arg0) {
		// This test must run before channel changes. The labels return to 10, 20, 30 and 50,
		// holders 3 and 4 are shown again, and no radio is re-checked.
		if (this.fragment.channel == 3) {
			this.fragment.radioHolders[0].radioButton.setText("10");
			this.fragment.radioHolders[1].radioButton.setText("20");
			this.fragment.radioHolders[2].radioButton.setText("30");
			this.fragment.radioHolders[3].radioButton.setText("50");
			this.fragment.radioHolders[3].radioButton.setVisibility(View.VISIBLE);
			this.fragment.radioHolders[4].radioButton
					.setVisibility(View.VISIBLE);
		}
	// Same colours as the other type listeners: white for the chosen label, black for the others.
	if (this.fragment.channel != 2) {
			this.fragment.channel = 2;
			this.fragment.mobileText.setTextColor(-16777216);
			this.fragment.telecomText.setTextColor(-16777216);
			this.fragment.unicomText.setTextColor(-1);
		}
	}
}
