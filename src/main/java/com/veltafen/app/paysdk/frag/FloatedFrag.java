/*
 * Shows one web page inside FloatAssistantActivity. onCreateView inflates the item layout and
 * keeps the activity. onActivityCreated then reads the URL from the "neturl" argument, enables
 * JavaScript, DOM storage and database storage, loads the page, and attaches the page, key and
 * chrome listeners. The activity's shared back button starts hidden, and onResume decides again
 * whether to show it from the WebView's history.
 */
package com.veltafen.app.paysdk.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.veltafen.app.paysdk.ui.FloatAssistantActivity;
import com.veltafen.app.paysdk.util.ResKit;

public class FloatedFrag extends Fragment {
	FloatAssistantActivity activity;
	WebView webView;
	private String url;
	ProgressBar progressBar;

	String fragName;

	private View layoutView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Arguments must carry a "neturl" entry; with no arguments at all this call fails.
		url = args.getString("neturl");

		webView = (WebView) layoutView.findViewById(ResKit.getId(activity, "veltafen_web_content"));
		progressBar = (ProgressBar) layoutView.findViewById(ResKit.getId(activity, "veltafen_progress"));

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(true);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new FloatedWebViewClient(this));
		webView.setOnKeyListener(new FloatedBackKeyListener(this));
		webView.setWebChromeClient(new FloatedChromeClient(this));
		activity.web_back.setVisibility(View.INVISIBLE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept here because onActivityCreated and onResume use it for resource lookups and for the
		// shared back button.
		activity = (FloatAssistantActivity) getActivity();
		layoutView = inflater.inflate(ResKit.getLayoutId(activity, "veltafen_ui_float_activity_item"), null);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {//重新返回时如果无法返回。则隐藏后退按钮
			if (webView.canGoBack()) {
				activity.web_back.setVisibility(View.VISIBLE);
				// The listener is attached again on each resume, so the shared button is bound to
				// this fragment whenever it returns with history.
				activity.web_back.setOnClickListener(new BackClickListener(this));
			} else {
				activity.web_back.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setFragName(String name) {
		fragName = name;
	}


}
