/*
 * Shows a title-less screen whose only content is a WebView loading a web address. The address
 * comes from the launching Intent's KEY_URL extra, or the built-in default when that extra is
 * missing or empty. Layout and view ids are looked up by resource name through ResKit.
 */
package com.veltafen.app.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.veltafen.app.paysdk.util.ResKit;
import com.dalvivia.libcore.util.StringKit;

/**
 * WebView浮层。
 */
public class FloatActivity extends BaseActivity {

    /**
     * WebView的地址。
     */
    public static final String KEY_URL = "http_url";

    /**
     * 资源id。
     */
    private int webViewId;

    /**
     * WebView。
     */
    private WebView webView;

    /**
     * SDK页面地址。
     */
    private String url = "http://www.gamepay.example";
        

    /**
     * 功能说明：页面创建。
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView because Android rejects window
        // features once content is set.
        super.onCreate(savedInstanceState);

        // 隐藏标题栏。
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置布局文件。
        setContentView(ResKit.getLayoutId(FloatActivity.this, "veltafen_ui_float"));

        Intent intent = getIntent();
        String http_url = intent.getStringExtra(KEY_URL);
        // A null or empty extra keeps the default, so launching without KEY_URL loads the built-in
        // page.
        if (!StringKit.isNullOrEmpty(http_url)) {
            url = http_url;
        }
        
        // Resolved by name, so the layout loaded above must contain a view named veltafen_wv.
        this.webViewId = ResKit.getId(this, "veltafen_wv");

        // 获取WebView页面的内容。
        this.webView = (WebView) this.findViewById(webViewId);
        // The client is set before loadUrl so the first page load already stays in this WebView.
        this.webView.setWebViewClient(new android.webkit.WebViewClient());
        this.webView.loadUrl(url);
    }

}
