package melvitra.mgm.webview;

import System.Interface.syzj.main;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The activity's web view: made once by main, hidden over the game, pages open inside it. */
public class XWebView {
	WebView wv;

	public void InitWebView()
	{
		wv=new WebView(main.mMain);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient());
		wv.setVisibility(View.GONE);
		main.mMain.addContentView(wv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
