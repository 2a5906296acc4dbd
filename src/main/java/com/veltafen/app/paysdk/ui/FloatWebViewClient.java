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
	public final void onPageFinished(WebView webview, String s) {
		activity.progressBar.setVisibility(View.GONE);
		if (activity.webView.canGoBack()) {
			activity.web_back.setVisibility(View.VISIBLE);
			activity.web_back.setOnClickListener(new WebBackClickListener(this));
		} else {
			activity.web_back.setVisibility(View.INVISIBLE);
		}
	}

	public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		return super.shouldOverrideUrlLoading(webview, s);
	}

	final FloatAssistantActivity activity;
}
