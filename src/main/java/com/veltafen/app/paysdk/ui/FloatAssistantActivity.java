/*
 * Full-screen portrait screen that shows four web pages in a WebView, one per tab. The URLs come
 * from the FloatAssistantConfig in SharedPrefsMgr, and the "page" intent extra picks the starting
 * tab. The tab group, back button, downloads and page loading are handed to listener and client
 * classes that hold this activity and reach its package-visible fields. Cookies are cleared when
 * the screen is destroyed, and the hardware back key steps back through web history first.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.app.paysdk.domain.FloatAssistantConfig;
import com.veltafen.app.paysdk.service.SharedPrefsMgr;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.ResKit;

public class FloatAssistantActivity extends BaseActionBarActivity {

    final static String tag = FloatAssistantActivity.class.getSimpleName();

    public static final String INTENT_KEY_PAGE = "page";
    public static final String INTENT_KEY_NET = "neturl";

    String[] urls;
    RadioButton[] tabButtons = new RadioButton[4];

    WebView webView;
    ProgressBar progressBar;
    public TextView web_back;
    private RadioGroup tabGroup;
    private TextView backButton;
    TextView titleView;
    private FloatAssistantConfig config;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResKit.getLayoutId(this,
                "veltafen_ui_float_assistant"));

        Intent intent = getIntent();
        // page indexes both tabButtons and urls, so it must be 0 to 3; a missing extra gives 0,
        // the first tab.
        page = intent.getIntExtra(INTENT_KEY_PAGE, 0);

        config = SharedPrefsMgr.getInst(this).getFloatAssistantConfig();
        if (config != null) {
            urls = new String[] { config.getUrl1(), config.getUrl2(),
                    config.getUrl3(), config.getUrl4() };
            MeUtils.debug("web:" + config.getUrl1());
        } else {
            // With no saved config, onCreate stops here, leaving every view field null, and the
            // screen shows only the inflated layout.
            return;
        }

        web_back = (TextView) findViewById(ResKit.getId(this,
                "veltafen_web_back"));

        titleView = (TextView) findViewById(ResKit.getId(this, "veltafen_title"));
        backButton = (TextView) findViewById(ResKit.getId(this, "veltafen_back"));

        tabGroup = (RadioGroup) findViewById(ResKit.getId(this,
                "veltafen_radiogroup"));
        tabButtons[0] = (RadioButton) findViewById(ResKit.getId(this,
                "veltafen_uid"));
        tabButtons[1] = (RadioButton) findViewById(ResKit.getId(this,
                "veltafen_gifts"));
        tabButtons[2] = (RadioButton) findViewById(ResKit.getId(this,
                "veltafen_chatroom"));
        tabButtons[3] = (RadioButton) findViewById(ResKit.getId(this,
                "veltafen_offical_web"));

        webView = (WebView) findViewById(ResKit.getId(this,
                "veltafen_web_content"));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        progressBar = (ProgressBar) findViewById(ResKit.getId(this,
                "veltafen_progress"));

        // The title mirrors the chosen tab's label, e.g. page 2 selects the third button and
        // copies its text into titleView.
        tabButtons[page].setSelected(true);
        titleView.setText(tabButtons[page].getText().toString());

        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and databases are enabled for the loaded pages; zoom is
        // supported but the built-in controls are hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.loadUrl(urls[page]);

        backButton.setOnClickListener(new FloatCloseListener(this));
        tabGroup.setOnCheckedChangeListener(new FloatAssistantCheckedListener(this));

        webView.setDownloadListener(new FloatDownloadListener(this));

        // The WebViewClient and WebChromeClient are set after loadUrl; both get this activity so
        // they can update the progress bar and the back view.
        webView.setWebViewClient(new FloatWebViewClient(this));
        webView.setWebChromeClient(new FloatWebChromeClient(this));
        MeUtils.debug("悬浮助手信息:%s",
                SharedPrefsMgr.getInst(FloatAssistantActivity.this)
                        .getFloatAssistantConfig());
    }

    @Override
    protected void onDestroy() {
        // createInstance must run before getInstance on CookieSyncManager; cookies are removed
        // from the shared CookieManager, then synced to storage before the activity goes away.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is null when onCreate returned early for a missing config, so the null check
        // keeps the back key working on that screen.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
