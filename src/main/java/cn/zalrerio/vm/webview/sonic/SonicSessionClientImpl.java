/*
 * Sonic session client that sends every load to one bound X5 WebView. URL loads go through
 * HvmWebViewUtil.loadUrl, and data loads go straight to loadDataWithBaseURL. bindWebView must come
 * before any load. After unbindWebView, a data load would dereference a null webView.
 */
package cn.zalrerio.vm.webview.sonic;

import android.os.Bundle;

import cn.zalrerio.vm.webview.HvmWebViewUtil;

import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        HvmWebViewUtil.loadUrl(webView, url);
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The headers argument is dropped, so this behaves exactly like loadDataWithBaseUrl.
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void unbindWebView(){
        this.webView = null;
    }

}
