/*
 * Chrome client for a FloatedFrag's WebView that shows load progress in the fragment's progress
 * bar and, on every progress update, sets whether the activity's web_back button is shown.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FloatedChromeClient extends WebChromeClient {
	final FloatedFrag fragment;

	FloatedChromeClient(FloatedFrag frag) {
		this.fragment = frag;
	}


	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		this.fragment.progressBar.setVisibility(View.VISIBLE);
		this.fragment.progressBar.setProgress(newProgress);
		// A value of 100 hides the bar, and any lower value shows it again, so a new navigation
		// brings the bar back.
		if (newProgress == 100) {
			this.fragment.progressBar.setVisibility(View.GONE);
		}
	//返回上一个页面的按钮
		if (this.fragment.webView.canGoBack()) {
			this.fragment.activity.web_back.setVisibility(View.VISIBLE);
			this.fragment.activity.web_back
					.setOnClickListener( new FloatedBackClickListener(this));
		}else {
			this.fragment.activity.web_back.setVisibility(View.INVISIBLE);
		}
	}
}
