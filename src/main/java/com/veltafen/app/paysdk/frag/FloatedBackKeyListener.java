/*
 * Maps the hardware back key to WebView history for a FloatedFrag, and logs the fragment name, key
 * code and canGoBack for every key event it receives.
 */
package com.veltafen.app.paysdk.frag;

import android.view.KeyEvent;
import android.view.View;

import com.dalvivia.libcore.util.Echo;

final class FloatedBackKeyListener implements View.OnKeyListener {
	final FloatedFrag fragment;

	FloatedBackKeyListener(FloatedFrag frag) {
		fragment = frag;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		Echo.print("当前碎片地址:%s,keycode:%s,canGoback:%s",
				this.fragment.fragName, Integer.valueOf(event.getKeyCode()),
				Boolean.valueOf(this.fragment.webView.canGoBack()));
		// While history exists, both the DOWN and UP events of a back press are consumed, so the
		// system does not also act on back. Only UP navigates, so one press goes back exactly one
		// page.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.fragment.webView.canGoBack())) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.fragment.webView.goBack();
			}
			return true;
		}
		return false;
	}
}
