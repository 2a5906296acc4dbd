/*
 * Hands each download that starts in the web page to another app. It builds an ACTION_VIEW intent
 * from the URL and starts it from the owning FloatAssistantActivity. Only the URL is passed on.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 悬浮助手网页中的下载交给系统浏览器
 */
final class FloatDownloadListener implements DownloadListener {
	final FloatAssistantActivity activity;

	FloatDownloadListener(FloatAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
