/*
 * Click handler for the web back button that FloatedChromeClient installs; it steps the fragment's
 * WebView back one page and does nothing when there is no history.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class FloatedBackClickListener implements View.OnClickListener {
	final FloatedChromeClient chromeClient;

	FloatedBackClickListener(FloatedChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public final void onClick(View v) {
		if (this.chromeClient.fragment.webView.canGoBack())
			this.chromeClient.fragment.webView.goBack();
	}
}
