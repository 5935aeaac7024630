/*
 * Hosts one H5 page inside the fragment's own view. onCreateView builds the web view and the
 * no-network layer, and onViewCreated reads the "url" argument and starts the first load through
 * loadUrlWithTime. The inner PageListener routes link clicks, resource requests, SSL errors and
 * page completion into overridable hooks. mUrl is shared by the reload button, refreshCurrentUrl
 * and jsStatistics. vYtWebView is null when creation fails and again after onDestroyView, so most
 * uses check it first. The valid flag lets the JS interface drop answers once the view is gone.
 */
package cn.zalrerio.vm.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.vm.base.LoadingLayer;
import cn.zalrerio.vm.base.StatusLayer;
import cn.zalrerio.vm.webview.sonic.ObjectReference;
import cn.zalrerio.vm.webview.sonic.SonicHelper;

import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSession;
import com.yt.kit.webview.YtWebView;
import com.yt.statistics.RedpilDataTransfer;
import com.yt.util.NetworkUtil;

import java.util.Map;

/**
 * One H5 page as a fragment (a tab of a multi-page screen): the page at argument "url" in a
 * {@link YtWebView} with its JS interface, a no-network layer with reload, and links handed to
 * {@link #performShouldOverrideUrlLoading}. Hosts supply the loading and status layers.
 */
public abstract class HvmBaseWebViewFragment extends Fragment implements HvmBaseJsCallbackHandler, LoadingLayer, StatusLayer {

    /**
     * Holds the current page. When offline it is the raw URL; otherwise it is the URL actually
     * loaded, with the random value appended.
     */
    protected String mUrl;
    /**
     * Null when YtWebView.createWebView returned null, and again after onDestroyView.
     */
    protected YtWebView vYtWebView;
    protected RelativeLayout vLayoutWebContainer;
    protected View vViewNoNetwork;
    /** Reload the page each time it comes back into view. */
    protected boolean onStartNeedRefresh;
    /**
     * Passed to HvmWebViewCommon.interceptResource on every intercepted request, and released
     * through SonicHelper in onDestroyView.
     */
    protected final ObjectReference<SonicSession> sonicSessionR = new ObjectReference<>();

    /**
     * True only between onViewCreated and onDestroyView; isValid also requires the fragment to be
     * added.
     */
    private boolean valid;
    /**
     * Makes onStart skip the refresh on the first start, because onViewCreated has just loaded the
     * page.
     */
    private boolean firstStart = true;
    /**
     * Name of a page function stored by needH5ExposurePush and called as window.name() on every
     * onPause.
     */
    private String h5ExposurePushJsCallback;
    private TextView vNetworkPrompt;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hvm_web_body, container, false);
        vLayoutWebContainer = view.findViewById(R.id.hvm_web_container);
        vViewNoNetwork = view.findViewById(R.id.hvm_web_no_network);
        vNetworkPrompt = view.findViewById(R.id.no_network_text);
        // The button re-runs loadUrlWithTime with whatever mUrl holds when it is clicked, so it
        // also retries a load that first failed for lack of network.
        view.findViewById(R.id.reload_button).setOnClickListener(v -> loadUrlWithTime(mUrl));
        // createWebView may return null; the rest of the setup is then skipped, and onViewCreated
        // shows the load-failed prompt instead of loading.
        vYtWebView = YtWebView.createWebView(this, false);
        if (vYtWebView != null) {
            String ua = vYtWebView.getSettings().getUserAgentString();
            // The app label is appended to the default user agent, separated by a semicolon.
            vYtWebView.getSettings().setUserAgentString(ua + ";" + HvmWebViewUtil.getUaLabel());
            if (isCloseWebHardware()) {
                vYtWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Index 0 places the web view first in the container, beneath any children drawn after
            // it.
            vLayoutWebContainer.addView(vYtWebView, 0);
            vYtWebView.setYtWebViewLoadListener(new PageListener());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the first load, so answers to the page's early JS calls are not dropped by
        // isValid.
        valid = true;
        Bundle args = getArguments();
        // Missing arguments or a missing key give null, and loadUrlWithTime then returns without
        // loading anything.
        mUrl = args == null ? null : args.getString("url");
        if (vYtWebView == null) {
            showNetworkView(getString(R.string.hvm_web_load_failed));
        } else {
            loadUrlWithTime(mUrl);
        }
    }

    /** Loads the page with the app's cookies and H5 version, its JS interface bound. */
    public void loadUrlWithTime(String url) {
        // With an empty URL or no web view nothing changes, and whatever layer is visible stays
        // visible.
        if (TextUtils.isEmpty(url) || vYtWebView == null) {
            return;
        }
        // Offline, the raw URL is kept so the reload button can retry it, and the no-network layer
        // replaces the web view.
        if (!NetworkUtil.isNetworkConnected(requireContext())) {
            mUrl = url;
            showNetworkView(getString(R.string.hvm_web_no_network));
            return;
        }
        vViewNoNetwork.setVisibility(View.GONE);
        vYtWebView.setVisibility(View.VISIBLE);
        // Each load gets a value from appendRandValue, and cookies are set for the host of that
        // final URL before loading.
        mUrl = HvmWebViewUtil.appendRandValue(url);
        HvmWebViewUtil.setCookies(Uri.parse(mUrl).getHost(), vYtWebView);
        // The interface is cleared first and re-added only for app pages, so any other page loaded
        // here gets no bridge.
        vYtWebView.clearJavascriptInterface();
        if (HvmBaseWebViewActivity.isAppPage(mUrl)) {
            vYtWebView.addJavascriptInterface(getJsInterfaceClass(), getJsInterfaceName());
        }
        HvmWebViewUtil.loadUrl(vYtWebView, mUrl);
    }

    /**
     * Subclasses override these two to bind another interface class or JS name.
     * shouldOverrideUrlLoading removes the interface under the same name.
     */
    public Class<?> getJsInterfaceClass() {
        return HvmBaseWebViewJsInterface.class;
    }

    public String getJsInterfaceName() {
        return HvmBaseWebViewJsInterface.JS_BRIDGE;
    }

    /**
     * Subclasses return true to switch the web view to a software layer when it is created.
     */
    public boolean isCloseWebHardware() {
        return false;
    }

    /** Handles a link the page opens; true when the web view must not load it. */
    protected boolean performShouldOverrideUrlLoading(WebView webView, Uri uri) {
        // With the base answer of false, links that reach this hook load in the web view.
        return false;
    }

    /**
     * Re-enables network images when the page finishes. Exposure is reported under this fragment's
     * hashCode, the same key that saveRedpilData writes under and onDestroy removes.
     */
    protected void performOnPageFinished(WebView view, String url) {
        if (view != null) {
            view.getSettings().setBlockNetworkImage(false);
        }
        RedpilDataTransfer.reportH5PageExposed(hashCode());
    }

    /**
     * Swaps the web view for the no-network layer with the given text. It serves the offline,
     * creation-failure and SSL-cancel cases and showError.
     */
    private void showNetworkView(String prompt) {
        if (vYtWebView != null) {
            vYtWebView.setVisibility(View.GONE);
        }
        vNetworkPrompt.setText(prompt);
        vViewNoNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only on starts after the first, and only when a subclass has set
        // onStartNeedRefresh.
        if (!firstStart && onStartNeedRefresh) {
            refreshCurrentUrl();
        }
        firstStart = false;
    }

    @Override
    public void onPause() {
        // Calls the page's registered exposure function before the fragment pauses.
        if (!TextUtils.isEmpty(h5ExposurePushJsCallback)) {
            invokeJsCallback("window." + h5ExposurePushJsCallback + "()");
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that isValid turns false and any ajax answers arriving from now on are
        // dropped.
        valid = false;
        SonicHelper.destroySonicSession(sonicSessionR);
        if (vYtWebView != null) {
            vYtWebView.clearJavascriptInterface();
            // The web view is detached from its parent before destroy, and the field is nulled so
            // later calls find no web view.
            if (vYtWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) vYtWebView.getParent()).removeView(vYtWebView);
            }
            vYtWebView.destroy();
            vYtWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the page data stored under this fragment's hashCode.
        RedpilDataTransfer.removePageData(hashCode());
        super.onDestroy();
    }

    @Override
    public boolean isValid() {
        return valid && isAdded();
    }

    @Override
    public void finish() {
        // Closes the whole host activity, not just this fragment.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public WebView getWebView() {
        return vYtWebView;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void invokeJsCallback(String script) {
        if (vYtWebView != null && !TextUtils.isEmpty(script)) {
            vYtWebView.invokeJsCallback(script);
        }
    }

    @Override
    public void refreshCurrentUrl() {
        // The reload is posted to the UI thread so callers on other threads, such as JS interface
        // calls, can use it. Nothing happens without an activity, a web view or a URL.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (vYtWebView != null && !TextUtils.isEmpty(mUrl)) {
                    vYtWebView.reload();
                }
            });
        }
    }

    @Override
    public void showError(String errorMessage) {
        showNetworkView(errorMessage);
    }

    /**
     * The base accepts page-control messages and ignores them.
     */
    @Override
    public void pageControl(JsonObject params, String jsCallbackFunName) {
    }

    @Override
    public void statisticEvent(String eventId, String label) {
        HvmWebViewCommon.statisticEvent(getActivity(), eventId, label);
    }

    @Override
    public void dataBoardSwitch(String jsCallbackFunName) {
        invokeJsCallback(HvmWebViewCommon.dataBoardScript(jsCallbackFunName));
    }

    @Override
    public void saveRedpilData(Map<String, ? extends Object> data) {
        HvmWebViewCommon.saveRedpilData(hashCode(), data, vYtWebView);
    }

    @Override
    public void needH5ExposurePush(String jsCallbackFunName) {
        // Only stored here; onPause is what calls it.
        h5ExposurePushJsCallback = jsCallbackFunName;
    }

    @Override
    public boolean handleJsFunctionSelf(String funcName, String params, String jsCallbackFunName) {
        // Returning false sends every message on to the registered bridges in
        // HvmJsBridge.onJsCall.
        return false;
    }

    @Override
    public void jsStatistics(long startTime, String funcName, String raw, Throwable throwable) {
        // Reports with the fixed first argument "0" and the page derived from mUrl.
        HvmWebViewUtil.jsStatistics("0", HvmWebViewCommon.pageOf(mUrl), startTime, funcName, raw, throwable);
    }

    private class PageListener implements YtWebView.YtWebViewLoadListener {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslHandler, SslError sslError) {
            if (HvmWebViewUtil.ignoreSslVerify()) {
                sslHandler.proceed();
                return;
            }
            // When SSL checks apply, the load is cancelled, the error is reported together with
            // mUrl, and the unsafe-network prompt replaces the page.
            sslHandler.cancel();
            HiCrashReport.postCatchedException(new DomainHijackingException("Hijacking url: " + mUrl
                    + ", ssl error info:" + sslError));
            showNetworkView(getString(R.string.hvm_web_net_unsafe));
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }

        @Override
        public boolean openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            return false;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL is consumed, so nothing loads.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // An http(s) link that lacks the marker text and is not an app page loads in place,
            // but the JS bridge is removed first so that page cannot call it.
            if (url.startsWith("http") && !url.contains("zalrerio") && !HvmBaseWebViewActivity.isAppPage(url)) {
                if (vYtWebView != null) {
                    vYtWebView.removeJavascriptInterface(getJsInterfaceName());
                }
                return false;
            }
            // Every other link, including non-http schemes, is left to the subclass hook.
            return performShouldOverrideUrlLoading(view, Uri.parse(url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both intercept variants go through interceptResource with the shared session holder;
            // a null result lets the web view fetch the resource itself.
            return HvmWebViewCommon.interceptResource(getContext(), sonicSessionR, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests with no URL are left to the web view.
            return request == null || request.getUrl() == null ? null
                    : HvmWebViewCommon.interceptResource(getContext(), sonicSessionR, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            performOnPageFinished(view, url);
        }
    }
}
