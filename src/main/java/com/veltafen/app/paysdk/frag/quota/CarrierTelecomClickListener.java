/*
 * Handles a tap on RechargeCardQuotaFrag's telecom tab by setting the fragment's shared
 * selectedType to 3, turning that tab white and the other two black.
 */
package com.veltafen.app.paysdk.frag.quota;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

final class CarrierTelecomClickListener implements OnClickListener {
	final RechargeCardQuotaFrag frag;

	CarrierTelecomClickListener(RechargeCardQuotaFrag againFrag) {
		frag = againFrag;
	}

	@Override
	public final void onClick(View v) {
		// Tapping the tab that is already selected changes nothing.
		if (frag.selectedType == 3)
			return;

		frag.selectedType = 3;
		frag.mobileTab.setTextColor(Color.BLACK);
		frag.unicomTab.setTextColor(Color.BLACK);
		frag.telecomTab.setTextColor(Color.WHITE);
	}

}
