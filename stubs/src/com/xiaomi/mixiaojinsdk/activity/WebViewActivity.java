// Stand-in for Xiaomi's MiXiaoJin web screen (not served by Maven Central): a WebView that opens the given link.
package com.xiaomi.mixiaojinsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle();
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) webView.loadUrl(url);
    }

    public void updateTitle() {
        setTitle(webView.getTitle());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
