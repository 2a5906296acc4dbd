/*
 * Web view client for FloatedFrag that hands .apk and .ipa links to an external ACTION_VIEW
 * activity instead of loading them in the WebView.
 */
package com.veltafen.app.paysdk.frag;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FloatedWebViewClient extends WebViewClient {
	final FloatedFrag fragment;

	FloatedWebViewClient(FloatedFrag frag) {
		this.fragment = frag;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean bool = true;
		// Returning true stops the WebView from loading the link. The match is case-sensitive and
		// checks the end of the whole URL, so "x.apk?v=1" is passed to the base class.
		if ((url.endsWith(".apk")) || (url.endsWith(".ipa"))) {
			//下载地址，打开一个系统的浏览器
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			this.fragment.startActivity(intent);
		} else {
			bool = super.shouldOverrideUrlLoading(view, url);
		}
		return bool;
	}
}
