package com.veltafen.app.paysdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FloatWebViewClient extends WebViewClient {

	FloatWebViewClient(FloatAssistantActivity floatassistantactivity) {
		super();
		activity = floatassistantactivity;
	}

	/**
	 * When loading ends, the progress bar is hidden. The back button is shown only while the
	 * WebView has history; INVISIBLE keeps its space while hidden.
	 */
	public final void onPageFinished(WebView webview, String url) {
		activity.progressBar.setVisibility(View.GONE);
		if (activity.webView.canGoBack()) {
			activity.web_back.setVisibility(View.VISIBLE);
			activity.web_back.setOnClickListener(new WebBackClickListener(this));
		} else {
			activity.web_back.setVisibility(View.INVISIBLE);
		}
	}

	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		return super.shouldOverrideUrlLoading(webview, url);
	}

	final FloatAssistantActivity activity;
}
