/*
 * Shows a product-detail H5 page in an X5 web view inside a fragment, and handles the page's JS
 * bridge calls. initData takes the "url" argument and lets the cache config rewrite it. It then
 * decides whether Sonic is used and calls load, which reaches loadUrlWithTime; that method sets
 * cookies, re-registers "MallJsBridge" only for local, logging-mode or allowed hosts, and either
 * binds a Sonic session or loads the page directly. The client hooks serve local cache files or
 * Sonic resources, handle SSL errors, route custom-scheme URLs to native pages and report page
 * exposure. Detail data (initH5Data) and the page's "detailInit" call may come in either order;
 * loadInitData runs once both are present and sets dialogEnable, which the show methods need
 * before the page will open its panels.
 */
package com.yt.mall.webview.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.vm.webview.HvmWebViewUtil;
import cn.zalrerio.vm.webview.pre.PreAjaxRespData;
import cn.zalrerio.vm.webview.sonic.HostSonicRuntime;
import cn.zalrerio.vm.webview.sonic.SonicSessionClientImpl;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.util.TraceHolder;
import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.model.detail.model2.RefreshData;
import com.zalrerio.nav.Nav;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionClient;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.yt.config.ConfigServer;
import com.yt.constant.SysConfig;
import com.yt.env.EnvHelper;
import com.yt.kit.webview.YtWebView;
import com.yt.kit_oss.upload.file.OssCallback;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.common.fragment.PhotoPickException;
import com.yt.mall.oss.MallOssService;
import com.yt.mall.share.H5GoodsInfo;
import com.yt.mall.webview.DomainHijackingException;
import com.yt.mall.webview.JsCallbackHandler;
import com.yt.mall.webview.R;
import com.yt.mall.webview.WebViewJsInterface;
import com.yt.mall.webview.localcache.config.BaseCacheConfig;
import com.yt.mall.webview.localcache.config.DetailWebCacheConfig;
import com.yt.mall.webview.methodserver.MethodServerDispatcher;
import com.yt.statistics.RedpilDataTransfer;
import com.yt.statistics.YtStatService;
import com.yt.util.ZalrerioBinaryUtil;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.JsonUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.SavePhotoDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

public class DetailWebViewFragment extends BaseFragment implements JsCallbackHandler, IDetailWeb {
    private static final String TAG = "WebViewFragment";
    public static boolean isSchemeHttps = true;
    /**
     * Created in performInitView and set to null by releaseWebView, which is why most methods
     * null-check it before use.
     */
    public DetailWebView mWebView;
    protected WebViewJsInterface webViewJsInterface;
    protected String mUrl;
    /**
     * Inflated lazily by showSslError or showNetworkView; reloadView being null is the marker that
     * the stub has not been inflated yet, because a ViewStub may be inflated only once.
     */
    ViewStub mNetworkView;
    TextView reloadView;
    TextView networkPrompt;
    RelativeLayout webviewContainer;
    /**
     * Used to post JS evaluation and loading-indicator changes from upload and bridge callbacks;
     * invokeJsCallback relies on it to reach the main thread.
     */
    Handler handler = new Handler();
    /**
     * JSON detail payload from initH5Data; reloadData clears it so a reloaded page never receives
     * the previous payload.
     */
    String detailData;
    BtnStateChangeListener mBtnStateChangeListener;
    /**
     * Becomes true only when the page's detailInit returns "true"; until then the show methods and
     * detailH5WindowShow do nothing.
     */
    public boolean dialogEnable = false;
    /**
     * Set when the page itself calls detailInit, meaning it is ready; initH5Data pushes data right
     * away only when this is already true.
     */
    boolean mH5WaitForInit = false;
    /*
       为 true 时在 onStop 中弹窗，询问是否查看订单
         */
    private volatile boolean fromCheckOrderPage = false;

    /**
     * Name of a global JS function the page registered through needH5ExposurePush; onPause calls
     * it with no arguments.
     */
    private String mH5ExposurePushJsCallBack;

    /**
     * Seeded from HvmWebViewUtil in onCreate and set to true when the user taps continue on the
     * SSL error screen, after which later SSL errors proceed without the certificate check.
     */
    private boolean continueOnSslError;

    protected void processBeforeSetContent() {
        // Reads mActivity, so it can run only after the fragment is attached.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment here; onReceivedSslError still queries the util again on each
        // error.
        continueOnSslError = HvmWebViewUtil.ignoreSslVerify();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.frag_detail_webview;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        performInitView(view);
    }

    /**
     * Builds the web view in code rather than from the layout, then installs its listeners;
     * initData reads its settings, so this must run first.
     */
    public void performInitView(View view) {
        webviewContainer = view.findViewById(R.id.frag_webview_parent_container);
        mNetworkView = view.findViewById(R.id.frag_no_network_view);

        mWebView = DetailWebView.creatDetailWebView(this, SysConfig.LOGGING_ENABLED);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Stays hidden until the page reports it is ready and a show method or detailH5WindowShow
        // makes it visible.
        mWebView.setVisibility(View.GONE);
        // Index 1 places the web view above the container's first child and below any later ones;
        // the container must already hold at least one child, or addView throws for that index.
        webviewContainer.addView(mWebView, 1);

        initWebviewClient();
    }


    @Override
    public void initData() {
        // Without arguments nothing is loaded and Sonic stays off.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            // wrapUrl returns a possibly rewritten URL now and may later call back with another;
            // that callback reloads with the new URL, or with the current one when it is empty,
            // and only while the fragment is still valid and the web view exists.
            String wrappedUrl = new DetailWebCacheConfig().wrapUrl(mUrl, url -> {
                if (!isValid()) {
                    return;
                }
                if (!TextUtils.isEmpty(mUrl) && mWebView != null) {
                    if (!TextUtils.isEmpty(url)) {
                        mUrl = url;
                    }
                    loadUrlWithTime(mUrl);
                }
            });

            mUrl = wrappedUrl;
            // URLs served from the local cache at localhost skip Sonic, so enableSonic keeps its
            // default of false.
            if (!wrappedUrl.startsWith("http://localhost:8080")) {
                // Sonic is on only for pages under the environment's H5 base URL, on API 21 or
                // higher, and when the remote "enableSonic" value parses as true.
                // Boolean.parseBoolean gives false for anything but "true" in any case, so a value
                // of "1" turns it off.
                enableSonic = (wrappedUrl.startsWith(EnvHelper.getInstance().getEnvUtil().getH5Url())
                        && Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT
                        && Boolean.parseBoolean(ConfigServer.getValue("enableSonic", "true")));
                // The engine is created once per process; it takes the web view's user agent so
                // that Sonic's own requests match the page's.
                if (enableSonic && !SonicEngine.isGetInstanceAllowed()) {
                    String userAgent = mWebView.getSettings().getUserAgentString();
                    SonicEngine.createInstance(new HostSonicRuntime(AppCoreRuntime.context,
                            userAgent), new SonicConfig.Builder().build());
                }
            }
            load(mUrl);
        }
    }


    /**
     * Copies the DER bytes out of the platform SslCertificate through its saved-state bundle,
     * parses them as X.509, hex-encodes the signature and compares it with a fixed string. Returns
     * false when the bytes are missing or parsing throws.
     */
    private boolean chkMySslCnCert(SslCertificate mySslCert) {
        boolean isPass = false;
        Bundle bdl = SslCertificate.saveState(mySslCert);
        byte[] byArr = bdl.getByteArray("x509-certificate");
        if (byArr == null) {
            return isPass;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream bais = new ByteArrayInputStream(byArr);
            X509Certificate myCert = (X509Certificate) cf.generateCertificate(bais);
            byte[] mySig = myCert.getSignature();
            String myCNCert = ZalrerioBinaryUtil.byte2hex(mySig);
            final String cert = "A01CF3923F984B3A6F9D84EEC72BD23BBF7C0B7EA2100FF375340626581FB59325355F4BF5002E700FFDB359CEE5F49423A7F1B78BFA953226FA2190C871710B834934C20F9C0872F0572A6A062500D7677AFACDF7A461752A3D308BF5A099B478289634816F5292951AB4DBE0817FCC4AC53849E388DAA77420C01929FB2B575869B090A656E2139BD907FBE0C7F8A45FFA848ED3BB398D41E4603D101A8D672A0ED74F6237A8ED2EE5B919DDF9B5C9368E28624ED2BF41350B6002BFFBAE1E51EC871C0FF3CDE280996AAD2A315CBA515B9436E574D6A4F404FD80F307E7A9838F496C77F01C3FA430C72C493B64D9F4CA1F2C06B9A09C31971830D333A161";
            isPass = cert.equals(myCNCert);
        } catch (Exception e) {
        }
        return isPass;
    }

    protected void initWebviewClient() {
        mWebView.setYtWebViewLoadListener(new YtWebView.YtWebViewLoadListener() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                if (SysConfig.LOGGING_ENABLED || continueOnSslError || HvmWebViewUtil.ignoreSslVerify()) {
                    handler.proceed();
                } else {
                    if (chkMySslCnCert(sslError.getCertificate())) {
                        handler.proceed();
                    } else {
                        Throwable exception = new DomainHijackingException("Hijacking url: " + mUrl
                                + ", ssl error info:" + sslError.toString());
                        HiCrashReport.postCatchedException(exception);
                        handler.cancel();
                        showSslError();

                    }
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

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
                // URLs that contain the first-party keyword, and all non-http schemes, never load
                // in the web view. Http(s) URLs and the app's own schemes go to
                // performShouldOverrideUrlLoading; any other scheme is dropped by returning true,
                // so "tel:123" is neither loaded nor routed.
                if (url.contains("zalrerio") || !url.startsWith("http")) {
                    if (url.startsWith("http") || url.startsWith("hipac")) {
                        return performShouldOverrideUrlLoading(view, Uri.parse(url));
                    }
                    return true;
                }
                // Outside logging mode, leaving the environment's H5 base removes the bridge
                // before the web view loads the page itself; only loadUrlWithTime adds it back.
                if (!SysConfig.LOGGING_ENABLED && !url.startsWith(EnvHelper.getInstance().getEnvUtil().getH5Url())) {
                    mWebView.removeJavascriptInterface("MallJsBridge");
                }

                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logs.d(TAG,"Resource:_" + System.currentTimeMillis() + "_"+ url);
                return interceptResource(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A missing request or URL returns null, which lets the web view fetch the
                // resource itself.
                if (request != null) {
                    if (request.getUrl() != null) {
                        String url = request.getUrl().toString();
                        return interceptResource(url);
                    }
                }
                return null;
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Logs.d(TAG, "onPageFinished");
                // Refreshes the toolbar as soon as a page starts loading.
                updateToolbar();
                Logs.d(TAG, s);

            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                Logs.d(TAG, "onReceivedTitle");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logs.d(TAG, "onPageFinished");
                // load turns image loading off to speed up the first render; it is turned back on
                // here once the page has finished.
                view.getSettings().setBlockNetworkImage(false);
                if (sonicSession != null) {
                    // Lets the Sonic session client know the page finished loading.
                    sonicSession.getSessionClient().pageFinish(url);
                }
                String originalUrl;
                // Uses the pre-redirect original URL when it is http(s), otherwise the URL that
                // finished loading.
                if (view.getOriginalUrl() != null && view.getOriginalUrl().startsWith("http")) {
                    originalUrl = view.getOriginalUrl();
                } else {
                    originalUrl = url;
                }
                // Blank pages are neither stored nor traced.
                if (!"about:blank".equals(originalUrl)) {
                    if (SysConfig.LOGGING_ENABLED) {
                        // In logging mode, the last loaded H5 URL is kept in the default shared
                        // preferences under "h5Url".
                        PreferenceManager.getDefaultSharedPreferences(mActivity)
                                .edit()
                                .putString("h5Url", url)
                                .apply();
                    }

                    // Only pages outside the first-party domain are sent to the H5 page trace.
                    if (!TextUtils.isEmpty(originalUrl) && !originalUrl.contains("zalrerio.cn")) {
                        TraceHolder.h5EventStatistics("0", "H5Page", "", "", originalUrl, "", "");
                    }

                }
                // Exposure is reported for every finished load, blank pages included, keyed by
                // this fragment's hashCode.
                RedpilDataTransfer.reportH5PageExposed(DetailWebViewFragment.this.hashCode());
            }

        });

        // Downloads are not handled in the web view; the URL is handed to whichever activity
        // handles ACTION_VIEW.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns the shared retry button into a continue button: tapping it sets continueOnSslError and
     * reloads, so the repeated SSL error then proceeds. The prompt text depends on whether Wi-Fi
     * is connected.
     */
    public void showSslError() {
        hideLoading();
        mWebView.setVisibility(View.GONE);
        if (reloadView == null) {
            View errorView = mNetworkView.inflate();
            reloadView = errorView.findViewById(R.id.reload_button);
            networkPrompt = errorView.findViewById(R.id.no_network_text);
        }

        if (reloadView != null) {
            reloadView.setText("继续访问");
            reloadView.setOnClickListener(v -> {
                Logs.e("DetailWebViewFragment::: showSslError visible");
                mWebView.setVisibility(View.VISIBLE);
                mNetworkView.setVisibility(View.GONE);
                continueOnSslError = true;
                loadUrlWithTime(mUrl);
            });
        }

        if (networkPrompt != null) {
            if (NetworkUtil.isWifiConnected(AppCoreRuntime.context)) {
                networkPrompt.setText(ResourceUtil.getString(R.string.hvm_web_wifi_unsafe));
            } else {
                networkPrompt.setText(ResourceUtil.getString(R.string.hvm_web_net_unsafe));
            }
        }

        mNetworkView.setVisibility(View.VISIBLE);
    }


    /**
     * Uses the same button as showSslError and replaces its text and click listener, so whichever
     * screen was shown last decides what a tap does. isNotConnected chooses between the "check
     * your connection" and "network hiccup" messages.
     */
    public void showNetworkView(boolean isNotConnected) {
        hideLoading();
        mWebView.setVisibility(View.GONE);
        if (reloadView == null) {
            View errorView = mNetworkView.inflate();
            reloadView = errorView.findViewById(R.id.reload_button);
            networkPrompt = errorView.findViewById(R.id.no_network_text);
        }

        if (reloadView != null) {
            reloadView.setText("重新加载");
            reloadView.setOnClickListener(v -> {
                Logs.e("DetailWebViewFragment::: showNetworkView visible");
                mWebView.setVisibility(View.VISIBLE);
                mNetworkView.setVisibility(View.GONE);
                loadUrlWithTime(mUrl);
            });
        }

        if (networkPrompt != null) {
            if (isNotConnected) {
                networkPrompt.setText("亲，请确认网络已经连接");
            } else {
                networkPrompt.setText("网络开小差了～");
            }
        }

        mNetworkView.setVisibility(View.VISIBLE);
    }

    public void loadUrlWithTime(String url) {
        // Does nothing, and shows no error screen, when there is no network or the web view has
        // been released.
        if (NetworkUtil.isNetworkConnected(AppCoreRuntime.context) && mWebView != null) {
            if (url.startsWith("http://localhost:8080")) {
                // Local cache pages always get the bridge, no cookies and no Sonic; the final load
                // uses the mUrl field.
                mWebView.clearJavascriptInterface();
                mWebView.addJavascriptInterface(WebViewJsInterface.class, "MallJsBridge");
            } else {
                // mUrl is replaced by the util's result, so getUrl and later reloads see this new
                // value rather than the URL passed in.
                mUrl = HvmWebViewUtil.appendRandValue(url);
                String host = Uri.parse(mUrl).getHost();
                // Cookies are written for the host before loading, so they are already set when
                // the first request goes out.
                HvmWebViewUtil.setCookies(host, mWebView);
            /*
            仅在日志模式下、zalrerio.cn 域名下或本环境的 H5 地址下注入js
             */
                mWebView.clearJavascriptInterface();
                // The host must equal the listed domain or end with it after a dot; a host that
                // merely ends with the same letters without the dot does not match.
                if (host != null && (SysConfig.LOGGING_ENABLED || host.equals("zalrerio.cn") || host.endsWith(".zalrerio.cn")
                        || mUrl.startsWith(EnvHelper.getInstance().getEnvUtil().getH5Url()))) {
                    mWebView.addJavascriptInterface(WebViewJsInterface.class, "MallJsBridge");
                }
                // When a Sonic session binds, its client loads the page and the direct load is
                // skipped; if binding fails, the page loads directly.
                if (enableSonic && bindSonicSession(mUrl)) {
                    return;
                }
            }
            HvmWebViewUtil.loadUrl(mWebView, mUrl);
        }
    }

    /**
     * Created on the first bindSonicSession call and destroyed by releaseWebView.
     */
    protected SonicSession sonicSession;

    /**
     * Set only in initData.
     */
    private boolean enableSonic;

    /**
     * The first call creates a session that honours cache-control headers, is not account-related,
     * and lets preloaded data expire after 15 * 1000 = 15000 ms. It then binds a new client, and
     * on success attaches the web view and calls clientReady to start loading. Later calls reuse
     * the existing session's client to load the URL. Returns false when the session or client is
     * missing, so the caller falls back to a direct load.
     */
    private boolean bindSonicSession(String url) {
        boolean isbind = false;
        if (sonicSession == null) {
            SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
            builder.setSupportCacheControl(true);
            sonicSession = SonicEngine.getInstance()
                    .createSession(url, builder
                            .setIsAccountRelated(false)
                            .setPreloadSessionExpiredTimeMillis(15 * 1000)
                            .build()
                    );
            SonicSessionClientImpl sessionClient = null;
            if (null != sonicSession) {
                sessionClient = new SonicSessionClientImpl();
                isbind = sonicSession.bindClient(sessionClient);
            }
            if (isbind) {
                sessionClient.bindWebView(mWebView);
                sessionClient.clientReady();
                return true;
            }
        } else {
            SonicSessionClient client = sonicSession.getSessionClient();
            if (client != null) {
                client.loadUrl(url, null);
                return true;
            }
        }
        return false;
    }


    /**
     * An empty URL or a released web view is ignored. Image loading stays off until
     * onPageFinished.
     */
    public void load(String url) {
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            mWebView.getSettings().setBlockNetworkImage(true);
            // URLs on this one external host are percent-decoded once before loading; if the
            // "utf8" charset name is rejected, the single-argument decode with the platform
            // default is used instead.
            if (url.contains("mp.weixin.qq.com")) {
                try {
                    url = URLDecoder.decode(url, "utf8");
                } catch (UnsupportedEncodingException e) {
                    url = URLDecoder.decode(url);
                }
            }
            loadUrlWithTime(url);
        }
    }

    @Override
    public void invokeJsCallback(final String callback) {
        if (mWebView == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invokeJs(callback);
        } else {
            handler.post(() -> invokeJs(callback));
        }
    }

    @Override
    public DetailWebView getWebView() {
        return mWebView;
    }

    public void invokeJs(String callback) {
        try {
            // The JS result is discarded; errors are logged, not rethrown.
            mWebView.evaluateJavascript(callback, null);
        } catch (Exception e) {
            Logs.e(TAG, "js invoke error", e);
        }
    }

    private boolean performShouldOverrideUrlLoading(WebView view, final Uri uri) {
        // Any URL containing "navigatorBack" finishes the host activity.
        if (uri.toString().contains("navigatorBack")) {
            onBackPress();
            return true;
        }
        String scheme = uri.getScheme();
        if (scheme != null) {
            // On the app-page scheme, host "finishPage" closes the page and anything else is
            // routed by Nav. The server-method scheme goes to MethodServerDispatcher, and every
            // other scheme, http(s) included, is routed by Nav.
            if ("hipacapp".equalsIgnoreCase(scheme)) {
                if ("finishPage".equals(uri.getHost())) {
                    onBackPress();
                    return true;
                }
                Nav.from(mActivity)
                        .to(uri.toString());
            } else if ("hipacserver".equalsIgnoreCase(scheme)) {
                MethodServerDispatcher.dispatch(uri, mActivity);
            } else {
                Nav.from(mActivity).to(uri.toString());
            }
        }
        // Resets this fragment's exposure state after routing; a URL with no scheme reaches here
        // unrouted and still returns true.
        RedpilDataTransfer.restH5PageExposed(hashCode());
        return true;
    }


    protected void back(String url, boolean complete) {
    }

    @Override
    public void openChooser(final String callback) {
        // With no refund code, the general mall image name is used for the upload.
        openChooser(callback, null);
    }

    @Override
    public void openChooser(final String callback, final String refundBillCode) {
        // The object name is fixed before the picker opens: a refund-specific name when a code is
        // given, otherwise the general mall name.
        final String refundImageName = TextUtils.isEmpty(refundBillCode)
                ? MallOssService.getInstance().getMallImageName() : MallOssService.getInstance().getRefundImageName(refundBillCode);

        // The picker only returns local files; the upload to OSS happens in onSuccess below.
        PermissionCommon.showPhotoPickerWithoutUpload(mActivity, new PermissionCommon.UploadListener() {
            @Override
            public void onPreUpload(List<String> list) {

            }

            @Override
            public void onSuccess(List<String> localFiles, List<String> urls) {
                handler.post(() -> showLoading(true));

                // Only the first picked file is uploaded, so localFiles must hold at least one
                // entry.
                MallOssService.getInstance().putObject(refundImageName, localFiles.get(0), new OssCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(String msg) {
                        handler.post(() -> {
                            hideLoading();
                            ToastUtils.showShortToast(PhotoPickException.getInstance().handleOssError(msg));
                        });
                    }

                    @Override
                    public void onFinish(List<String> list) {
                        handler.post(() -> {
                            hideLoading();
                        });

                        // The page receives a fixed image-host prefix, a comma and the first
                        // returned key. For key "a/b.jpg" and callback "cb", the call is
                        // window.cb('<prefix>,a/b.jpg').
                        String url = "https://img.hicdn.cn/," + list.get(0);
                        invokeJsCallback("window." + callback + "('" + url + "')");
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // A cancelled pick ("当前操作已取消", operation cancelled) shows no toast; other errors
                // do.
                if (!"当前操作已取消".equals(error)) {
                    ToastUtils.showShortToast(error);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public void saveImageUrl(final String imageUrl) {
        // An empty URL is ignored; otherwise the image is saved only after the user confirms in
        // the dialog.
        if(TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            SavePhotoDialog savePhotoDialog = new SavePhotoDialog(mActivity);
            savePhotoDialog.setOnSavePhotoListener(() -> PermissionCommon.saveNetImage(mActivity, imageUrl));
            savePhotoDialog.show();
        } catch (Exception e) {
            // Failures while building or showing the dialog go to the crash reporter instead of
            // crashing.
            HiCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void statisticEvent(String eventId, String lable) {
        try {
            // Nothing is sent without an event id; the label is passed only when it is non-empty.
            if (!TextUtils.isEmpty(eventId)) {
                if (!TextUtils.isEmpty(lable)) {
                    YtStatService.onEvent(mActivity, eventId, lable);
                } else {
                    YtStatService.onEvent(mActivity, eventId);
                }
            }
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onStop() {
        // The dialog offers to open the order list, and the flag is cleared so it shows once.
        // onResume also clears the flag, so the dialog appears only if the flag was set after the
        // last resume.
        if (fromCheckOrderPage) {
            ChoiceDialog dialog = ChoiceDialog.getInstance();
            dialog.setDialogTitle("温馨提示");
            dialog.setDialogCoupleStyleSetting("查看订单", "取消", new ChoiceDialog.DialogStyleCoupleCallback() {
                @Override
                public boolean onPositiveButtonClick() {
                    Nav.from(mActivity).to("hipacapp://mall/ShopOrder?subType=0");
                    return false;
                }

                @Override
                public boolean onNegativeButtonClick() {
                    return false;
                }
            });
            showDialogFragment(dialog);
            fromCheckOrderPage = false;
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both statistics checks are keyed by this fragment's hashCode, the same key used by
        // exposure reporting and removePageData.
        RedpilDataTransfer.checkFragmentHost(this);
        RedpilDataTransfer.checkActivityStackBackPressed(hashCode());
    }

    @Override
    public void onResume() {
        // Cleared before super so that a resume always cancels a pending order prompt.
        fromCheckOrderPage = false;
        super.onResume();
    }

    public void releaseWebView() {
        // Pre-fetched ajax responses are cleared even when the web view is already gone.
        PreAjaxRespData.INSTANCE.clear();
        if (mWebView != null) {
            // The Sonic session is unbound and destroyed only when its client is
            // SonicSessionClientImpl, the type bindSonicSession creates.
            if (sonicSession != null && sonicSession.getSessionClient() != null && sonicSession.getSessionClient() instanceof SonicSessionClientImpl) {
                ((SonicSessionClientImpl) sonicSession.getSessionClient()).unbindWebView();
                sonicSession.destroy();
            }
            // Dropping the reference makes every later null-checked call a no-op.
            mWebView = null;
        }
        Logs.e(TAG, "WebView onDestroy");
    }

    @Override
    public void onDestroy() {
        // Releases the web view and this page's statistics data before the base class tears down.
        releaseWebView();
        RedpilDataTransfer.removePageData(hashCode());
        super.onDestroy();
    }

    @Override
    public void onBackPress() {
        // Back always finishes the host activity; the web view's own history is not used.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * For localhost URLs, the URI path is treated as an absolute file path and is served only if
     * its canonical form lies under files/H5_DIR. The trailing separator on dir stops a sibling
     * folder such as "H5_DIR2" from matching, and canonicalisation resolves ".." before the prefix
     * test. A missing file throws, is reported, and the request falls through to Sonic or to the
     * network.
     */
    private WebResourceResponse interceptResource(String url) {
        try {
            if (url.startsWith("http://localhost:8080")) {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                String dir = new File(AppCoreRuntime.context.getFilesDir(), BaseCacheConfig.H5_DIR).getCanonicalPath() + File.separator;
                if (path != null && new File(path).getCanonicalPath().startsWith(dir)) {
                /*
                本地资源直接从文件读取，mime 类型传 null
                 */
                    return new WebResourceResponse(null, "UTF-8", new FileInputStream(path));
                }
            }
        } catch (IOException e) {
            HiCrashReport.postCatchedException(new Exception(url + " 资源未找到"));
        }
        if (sonicSession != null && sonicSession.getSessionClient() != null) {
            // Other URLs go to the Sonic client when a session exists; null means the web view
            // fetches the resource itself.
            return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
        }
        return null;
    }

    /**
     * Implemented by the host activity to receive the data from the page's "detailUpdate" call.
     */
    public interface OnRefreshCallback{
        public void callback(RefreshData data);
    }

    /**
     * May include the value appended by loadUrlWithTime.
     */
    protected String getCurrentUrl() {
        return mUrl;
    }

    @Override
    public void show() {
        // Works only while the fragment is visible and the page has finished detailInit. The
        // page's detailButtonHandle result must be exactly "true" (the JSON text of a JS boolean
        // true) before the web view is made touchable and visible.
        if (!isHidden() && dialogEnable) {
            if (mWebView != null) {
                mWebView.evaluateJavascript("javascript:" + "detailButtonHandle('BUY_FEATURE')", value -> {
                    if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                        if (mActivity == null) {
                            return;
                        }
                        mActivity.runOnUiThread(() -> {
                            Logs.e("DetailWebViewFragment::: show() visible");
                            // Checked again on the UI thread because the web view may be released
                            // while the JS result is pending.
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.setTouchable(true);
                            mWebView.setVisibility(View.VISIBLE);
                        });
                    }
                });

            }
        }
    }

    @Override
    public void showBuy() {
        // Same flow as show, with the "BUY" action.
        if (!isHidden() && dialogEnable) {
            if (mWebView != null) {
                mWebView.evaluateJavascript("javascript:" + "detailButtonHandle('BUY')", value -> {
                    if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                        if (mActivity == null) {
                            return;
                        }
                        mActivity.runOnUiThread(() -> {
                            Logs.e("DetailWebViewFragment::: showBuy() visible");
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.setTouchable(true);
                            mWebView.setVisibility(View.VISIBLE);
                            mWebView.postDelayed(() -> Logs.d("sdfsd"), 3000);
                        });
                    }
                });
            }
        }
    }

    @Override
    public void showAddToCart() {
        // Same flow as show, with the "ADD_TO_CART" action.
        if (!isHidden() && dialogEnable) {
            if (mWebView != null) {
                mWebView.evaluateJavascript("javascript:" + "detailButtonHandle('ADD_TO_CART')", value -> {
                    if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                        if (mActivity == null) {
                            return;
                        }
                        mActivity.runOnUiThread(() -> {
                            Logs.e("DetailWebViewFragment::: showAddToCart() visible");
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.setTouchable(true);
                            mWebView.setVisibility(View.VISIBLE);
                        });
                    }
                });
            }
        }
    }

    @Override
    public void showBuySelf() {
        // Same flow as show, with the "BUY_SELF" action.
        if (!isHidden() && dialogEnable) {
            if (mWebView != null) {
                mWebView.evaluateJavascript("javascript:" + "detailButtonHandle('BUY_SELF')", value -> {
                    if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                        if (mActivity == null) {
                            return;
                        }
                        mActivity.runOnUiThread(() -> {
                            Logs.e("DetailWebViewFragment::: showBuySelf() visible");
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.setTouchable(true);
                            mWebView.setVisibility(View.VISIBLE);
                        });
                    }
                });
            }
        }
    }

    @Override
    public void setBottomBtnStateChangeListener(BtnStateChangeListener stateChangeListener) {
        // Notified through onReady once the page's detailInit returns "true".
        mBtnStateChangeListener = stateChangeListener;
    }

    @Override
    public void initH5Data(String json) {
        Logs.e("DetailWebViewFragment:::initH5Data");
        detailData = json;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mH5WaitForInit && !TextUtils.isEmpty(detailData)) {
                    Logs.e("DetailWebViewFragment:::loadInitData");
                    loadInitData(detailData);
                }
            });

        }

    }

    @Override
    public void reloadData() {
        if ((!TextUtils.isEmpty(mUrl) && mWebView != null)) {
            detailData = null;
            loadUrlWithTime(mUrl);
        }
    }

    private void loadInitData(String initData) {
        // Uri.encode leaves the apostrophe unencoded, so it is backslash-escaped to keep it from
        // ending the single-quoted JS string; "it's" becomes "it\'s".
        String initDataEncode = Uri.encode(initData).replaceAll("'", "\\\\'");
        DetailWebView detailWebView = getWebView();
        if (detailWebView != null) {
            detailWebView.evaluateJavascript("javascript:" + "detailInit('" + initDataEncode + "','android')",
                    value -> {
                        Logs.e("DetailWebViewFragment:::javascript:detailInit");
                        // Only an exact "true" result enables the buy panels and tells the
                        // listener the bottom buttons are ready.
                        if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                            dialogEnable = true;
                            if (mBtnStateChangeListener != null) {
                                mBtnStateChangeListener.onReady();
                                Logs.e("DetailWebViewFragment:::mBtnStateChangeListener.onReady()");
                            }
                        }
                    });
        }

    }

    @Override
    public void pageControl(JsonObject jsonObject, String callback) {

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        return null;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showSharePop(H5GoodsInfo info) {
    }


    /*
    处理详情页相关的 js 调用
     */
    @Override
    public boolean handleJsFunctionSelf(String jsonString, String param, String callback) {
        // Returns true only for the four detail calls below, so the caller handles every other
        // method itself; only handled calls are recorded by jsStatistics.
        boolean isHandleSelf = false;
        FragmentActivity activity = getActivity();
        switch (jsonString) {
            case "detailInit":
                isHandleSelf = true;
                if (activity != null) {
                    // The flag and the data check run on the UI thread, the same thread initH5Data
                    // uses, so the two sides of the handshake see each other's writes.
                    activity.runOnUiThread(() -> {
                        mH5WaitForInit = true;
                        if (!TextUtils.isEmpty(detailData)) {
                            loadInitData(detailData);
                        }
                    });
                }
                break;
            case "detailH5WindowShow":
                isHandleSelf = true;
                DetailWebView detailWebView = getWebView();
                // The page can open its window only after detailInit has succeeded.
                if (detailWebView != null && dialogEnable) {
                    Logs.e("DetailWebViewFragment::: detailH5WindowShow visible");
                    detailWebView.setVisibility(View.VISIBLE);
                    detailWebView.setTouchable(true);
                }
                break;
            case "detailH5WindowDismiss":
                isHandleSelf = true;
                DetailWebView detailWebViewRemove = getWebView();
                FragmentActivity activityRemove = getActivity();
                if (detailWebViewRemove != null) {
                    if (activityRemove != null) {
                        // Visibility is changed on the UI thread, while touch input is turned off
                        // immediately.
                        activityRemove.runOnUiThread(() -> detailWebViewRemove.setVisibility(View.GONE));
                    }
                    detailWebViewRemove.setTouchable(false);
                }

                break;
            case "detailUpdate":
                isHandleSelf = true;
                // The param is parsed into a JsonObject, wrapped in RefreshData and passed to the
                // activity when it implements OnRefreshCallback. Parse errors are printed and
                // swallowed, and the call still counts as handled.
                try {
                    RefreshData refreshData = new RefreshData();
                    JsonObject jsonObject = JsonUtil.jsonToBean(param, JsonObject.class);
                    refreshData.setData(jsonObject);
                    if(activity instanceof OnRefreshCallback){
                        ((OnRefreshCallback)activity).callback(refreshData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        if (isHandleSelf) {
            jsStatistics(System.currentTimeMillis(), jsonString, param, null);
        }
        return isHandleSelf;
    }

    @Override
    public void jsStatistics(long startTime, String method, String param, Throwable t) {
        String url = "";
        try {
            url = Uri.parse(mUrl).buildUpon().clearQuery().toString();
        } catch (Exception e) {
        }
        HvmWebViewUtil.jsStatistics("0", url, startTime, method, param, t);
    }

    @Override
    public void dataBoardSwitch(String jsCallback) {
        // Passes the heat-map trace type as a string. With trace type 2 and no callback, it runs
        // window.dataBoardSwitchCallback('2'); with callback "cb", it runs cb('2');.
        int trackType = AbstractHeatMapManager.getTraceType();
        String result = String.valueOf(trackType);
        invokeJsCallback(TextUtils.isEmpty(jsCallback) ? "window.dataBoardSwitchCallback('" + result + "')" : String.format("%s('%s');", jsCallback, result));
    }


    @Override
    public void saveRedpilData(Map<String, ?> redpilData) {
        // Data is stored under this fragment's hashCode; exposure is reported now only when no
        // page load is in progress, otherwise onPageFinished reports it.
        RedpilDataTransfer.receivedPageData(hashCode(), (Map) redpilData, "");
        if (!mWebView.isPageStartIng()) {
            RedpilDataTransfer.reportH5PageExposed(this.hashCode());
        }
    }

    @Override
    public void onPause() {
        // Tells the page before the fragment pauses, using the function name it registered.
        if (!TextUtils.isEmpty(mH5ExposurePushJsCallBack)) {
            invokeJsCallback("window." + mH5ExposurePushJsCallBack + "()");
        }
        super.onPause();
    }

    @Override
    public void needH5ExposurePush(String needH5ExposureCallback) {
        // An empty name turns the onPause call off.
        mH5ExposurePushJsCallBack = needH5ExposureCallback;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void refreshCurrentUrl() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (!TextUtils.isEmpty(mUrl) && mWebView != null) {
                    mWebView.reload();
                }
            });

        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void registryActivityResultFunction(int requestCode, Function2<Integer, Intent, Boolean> onActivityResultFunction) {

    }
}
