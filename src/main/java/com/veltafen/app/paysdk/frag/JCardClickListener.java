/*
 * Click handler that starts a JCardFrag payment by calling JCardFrag.submitPay with its fragment.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class JCardClickListener implements View.OnClickListener {
	final JCardFrag fragment;

	JCardClickListener(JCardFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final void onClick(View arg0) {
		JCardFrag.submitPay(this.fragment);
	}
}
