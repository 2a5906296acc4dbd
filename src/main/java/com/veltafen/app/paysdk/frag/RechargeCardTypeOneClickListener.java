/*
 * Click handler for the first card type in RechargeCardFrag: it sets channel to 1, shows
 * mobileText in white and shows the other two labels in black.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class RechargeCardTypeOneClickListener
		implements View.OnClickListener {
	final RechargeCardFrag fragment;

	RechargeCardTypeOneClickListener(RechargeCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onClick(View arg0) {
		// This test must run before channel is overwritten. Only when leaving channel 3 are the
		// labels reset to 10, 20, 30 and 50 and holders 3 and 4 shown again.
		if (this.fragment.channel == 3) {
			this.fragment.radioHolders[0].radioButton.setText("10");
			this.fragment.radioHolders[1].radioButton.setText("20");
			this.fragment.radioHolders[2].radioButton.setText("30");
			this.fragment.radioHolders[3].radioButton.setText("50");
			this.fragment.radioHolders[3].radioButton.setVisibility(View.VISIBLE);
			this.fragment.radioHolders[4].radioButton
					.setVisibility(View.VISIBLE);
		}
		if (this.fragment.channel != 1) {
			this.fragment.channel = 1;
			// -16777216 is 0xFF000000, opaque black, and -1 is 0xFFFFFFFF, white.
			this.fragment.unicomText.setTextColor(-16777216);
			this.fragment.telecomText.setTextColor(-16777216);
			this.fragment.mobileText.setTextColor(-1);
		}
	}
}
