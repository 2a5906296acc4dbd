/*
 * Steps the assistant WebView back one page on click. It checks canGoBack again, because the
 * history may have changed since the listener was set.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {

	WebBackClickListener(FloatWebViewClient floatwebviewclient) {
		super();
		this.webClient = floatwebviewclient;
	}

	public final void onClick(View v) {
		if (webClient.activity.webView.canGoBack()) {
			webClient.activity.webView.goBack();
		}
	}

	final FloatWebViewClient webClient;
}
