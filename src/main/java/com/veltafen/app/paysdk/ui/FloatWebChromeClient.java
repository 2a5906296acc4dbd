/*
 * Copies the WebView's load progress, 0 to 100, into the assistant activity's progress bar on each
 * progress callback.
 */
package com.veltafen.app.paysdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FloatWebChromeClient extends WebChromeClient {

	FloatWebChromeClient(FloatAssistantActivity floatassistantactivity) {
		super();
		activity = floatassistantactivity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}

	final FloatAssistantActivity activity;
}
