/*
 * Handles a tap on RechargeCardQuotaFrag's mobile tab by setting the fragment's shared
 * selectedType to 1, turning that tab white and the other two black.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

final class CarrierMobileClickListener implements OnClickListener {
	final RechargeCardQuotaFrag frag;

	CarrierMobileClickListener(RechargeCardQuotaFrag againFrag) {
		this.frag = againFrag;
	}

	@Override
	public final void onClick(View v) {
		// Tapping the tab that is already selected changes nothing.
		if (frag.selectedType == 1)
			return;

		frag.selectedType = 1;
		frag.unicomTab.setTextColor(Color.BLACK);
		frag.telecomTab.setTextColor(Color.BLACK);
		frag.mobileTab.setTextColor(Color.WHITE);
	}

}
