/*
 * Click handler for the third card type in RechargeCardFrag. On a change to channel 3 it shows
 * telecomText in white and switches the amount radios to three options. A repeat click does
 * nothing.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class RechargeCardTypeThreeClickListener implements View.OnClickListener {
	final RechargeCardFrag fragment;

	RechargeCardTypeThreeClickListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onClick(View arg0) {
		if (this.fragment.channel != 3) {
			this.fragment.channel = 3;
			this.fragment.mobileText.setTextColor(-16777216);
			this.fragment.unicomText.setTextColor(-16777216);
			this.fragment.telecomText.setTextColor(-1);
			// The labels become 30, 50 and 100, and holders 3 and 4 are hidden.
			this.fragment.radioHolders[0].radioButton.setText("30");
			this.fragment.radioHolders[1].radioButton.setText("50");
			this.fragment.radioHolders[2].radioButton.setText("100");
			this.fragment.radioHolders[3].radioButton
					.setVisibility(View.INVISIBLE);
			this.fragment.radioHolders[4].radioButton
					.setVisibility(View.INVISIBLE);
			// Checking holder 0 keeps the selection off a button that is now hidden.
			this.fragment.radioHolders[0].radioButton.setChecked(true);
		}
	}
}
