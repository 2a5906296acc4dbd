/*
 * Click handler that starts a TaobaoFrag payment by calling TaobaoFrag.pay with its fragment.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class TaobaoClickListener implements View.OnClickListener {
	final TaobaoFrag fragment;

	TaobaoClickListener(TaobaoFrag taobaofrag) {
		this.fragment = taobaofrag;
	}

	@Override
	public final void onClick(View v) {
		TaobaoFrag.pay(this.fragment);
	}
}
