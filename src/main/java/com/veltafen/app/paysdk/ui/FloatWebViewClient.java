package com.veltafen.app.paysdk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FloatWebViewClient extends WebViewClient {

	FloatWebViewClient(FloatAssistantActivity floatassistantactivity) {
		super();
		activity = floatassistantactivity;
	}

	/**
	 * When loading ends, the progress bar is hidden. The back button is shown only while the
	 * WebView has history; 4 keeps its space while hidden.
	 */
	public final void onPageFinished(WebView webview, String s) {
		activity.progressBar.setVisibility(8);
		if (activity.webView.canGoBack()) {
			activity.web_back.setVisibility(0);
			activity.web_back.setOnClickListener(new WebBackClickListener(this));
		} else {
			activity.web_back.setVisibility(4);
		}
	}

	public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		activity.progressBar.setVisibility(0);
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		return super.shouldOverrideUrlLoading(webview, s);
	}

	final FloatAssistantActivity activity;
}
