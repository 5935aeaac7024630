/*
 * Hosts an H5 page in a web view and carries calls between the page and the screen. onCreate runs
 * in a fixed order: read the extras, run the pre-view hook, set up the views and custom config,
 * create the web view, decide Sonic and SSL handling, draw the toolbar, load the URL, and push the
 * page onto the history stack. Every load goes through loadUrlWithTime, which checks the network,
 * binds the JS bridge only for app pages, and prefers a Sonic session. PageListener feeds load
 * events back into the toolbar, title and no-network layer. onDestroy pops the history entry,
 * releases the web view and drops pending callbacks.
 */
package cn.zalrerio.vm.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.vm.base.HvmBaseActivity;
import cn.zalrerio.vm.webview.pre.PreAjaxRespData;
import cn.zalrerio.vm.webview.sonic.ObjectReference;
import cn.zalrerio.vm.webview.sonic.SonicHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSession;
import com.yt.env.EnvHelper;
import com.yt.kit.webview.YtWebView;
import com.yt.statistics.RedpilDataTransfer;
import com.yt.util.NetworkUtil;
import com.zalrerio.view.toolbar.ActionUpdateParam;
import com.zalrerio.view.toolbar.CustomUiConfig;
import com.zalrerio.view.toolbar.CustomUiUpdateParam;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen holding one H5 page in a {@link YtWebView}: toolbar (title from the page, back / close,
 * two right buttons that subclasses or the page's navigationActions fill), the page's JS
 * interface, links handed to {@link #performShouldOverrideUrlLoading}, a no-network layer with
 * reload, Sonic and offline-package resources, and the page history that
 * {@link HvmWebViewUtil#pushWebHistoryStack} keeps. Extras: "url", "fromWebView", "hideNavBar",
 * "needCLoseBtn", "url_handler_extra".
 */
public abstract class HvmBaseWebViewActivity extends HvmBaseActivity implements HvmBaseJsCallbackHandler {

    protected String mUrl;
    protected String mTitle;
    protected YtWebView vYtWebView;
    protected RelativeLayout vLayoutWebContainer;
    protected View vViewNoNetwork;
    /** Set by subclasses for pages whose data may change while they are covered: reload on return. */
    protected boolean onStartNeedRefresh;
    protected boolean isNewIntent;
    /**
     * Starts at -1; handleRightZoneWithUrl is where subclasses set it for each page about to load.
     */
    protected int rightIconType = -1;
    protected boolean fromWebView;
    protected HashMap<String, Object> urlHandlerExtra;
    /**
     * Bound to the main looper, so posted work touches views on the UI thread. Every callback on
     * it is removed in onDestroy.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by loadUrlWithTime (binding), resource interception, page-finish reporting and
     * release, so they all see the current session.
     */
    protected final ObjectReference<SonicSession> sonicSessionR = new ObjectReference<>();
    /** Shows the no-network layer if the network is still down when it runs. */
    protected final Runnable updateNetworkPrompt = () -> {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNetworkView(getString(R.string.hvm_web_no_network));
        }
    };

    private boolean hideNavBar;
    private boolean showLeftBtn = true;
    private boolean needCloseBtn;
    /**
     * True from onCreate until onDestroy; isValid also turns false while finishing.
     */
    private boolean valid;
    /**
     * True at first, so the onStart that follows onCreate never reloads.
     */
    private boolean isFirstStart = true;
    private boolean enableSonic;
    private boolean continueOnSslError;
    private WebNavigationSetting navigationSetting;
    private String h5ExposurePushJsCallback;
    /**
     * Set together with backJsCallback by pageControl; while true, back presses go to the page.
     */
    private boolean interceptBack;
    private String backJsCallback;
    /**
     * The full-screen view the page asked for. While it is set, back only hides it.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private View vToolbar;
    private TextView vLeft1;
    private TextView vLeft2;
    private TextView vTitle;
    private TextView vRight1;
    private TextView vRight2;
    private TextView vNetworkPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        valid = true;
        // Extras are read before performOnCreate and before the views are bound, so mUrl and
        // hideNavBar are ready when the views are set up.
        performHandleIntent();
        performOnCreate();
        // The flag has to be on the window before setContentView. When isCloseWebHardware is true,
        // performInitView puts the web view on a software layer instead.
        if (!isCloseWebHardware()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.hvm_activity_web);
        vToolbar = findViewById(R.id.hvm_web_toolbar);
        vLeft1 = findViewById(R.id.icon_bar_left1);
        vLeft2 = findViewById(R.id.icon_bar_left2);
        vTitle = findViewById(R.id.tv_actionbar_title);
        vRight1 = findViewById(R.id.icon_bar_right1);
        vRight2 = findViewById(R.id.icon_bar_right2);
        vLayoutWebContainer = findViewById(R.id.hvm_web_container);
        vViewNoNetwork = findViewById(R.id.hvm_web_no_network);
        vNetworkPrompt = findViewById(R.id.no_network_text);
        // The first left button goes through onBackPressed, so the custom view, the page's
        // interception and the web history come first. The second left button finishes at once.
        vLeft1.setOnClickListener(v -> onBackPressed());
        vLeft2.setOnClickListener(v -> finish());
        vRight1.setOnClickListener(this::performOnToolbarRightPress);
        vRight2.setOnClickListener(v -> onNavigationAction(1));
        // Reload uses mUrl, which loadUrlWithTime stores even when offline, so the button retries
        // the last URL asked for.
        findViewById(R.id.reload_button).setOnClickListener(v -> loadUrlWithTime(mUrl));

        CustomUiConfig config = initCustomConfig();
        if (config != null) {
            showLeftBtn = config.isShowLeftBtn();
            // The config's title is used only when no title has been set yet.
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = config.getTitleIconName();
            }
            if (config.getToolbarBgResId() != 0) {
                vToolbar.setBackgroundResource(config.getToolbarBgResId());
            }
            if (config.isFullScreen()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // This starts from the extra; the page can change it later through pageControl.
        vToolbar.setVisibility(hideNavBar ? View.GONE : View.VISIBLE);
        View bottom = addBottomView();
        if (bottom != null) {
            ((FrameLayout) findViewById(R.id.hvm_web_bottom)).addView(bottom);
        }
        // The web view must exist before initData, which passes its user agent to Sonic.
        performInitView();
        initData();
        // Drawn before load so the first frame already shows the initial buttons and title.
        updateToolbar();
        load(mUrl);
        // Pushed after load, so it carries the mUrl that loadUrlWithTime set. onDestroy pops with
        // mUrl as it is at that time.
        HvmWebViewUtil.pushWebHistoryStack(mUrl, fromWebView, this);
    }

    /** Reads the extras; subclasses read theirs after calling this. */
    @SuppressWarnings("unchecked")
    protected void performHandleIntent() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        fromWebView = intent.getBooleanExtra("fromWebView", false);
        hideNavBar = intent.getBooleanExtra("hideNavBar", false);
        needCloseBtn = intent.getBooleanExtra("needCLoseBtn", false);
        // Only a HashMap is kept; any other Serializable leaves urlHandlerExtra null.
        Serializable extra = intent.getSerializableExtra("url_handler_extra");
        if (extra instanceof HashMap) {
            urlHandlerExtra = (HashMap<String, Object>) extra;
        }
    }

    /** Runs before the views exist. */
    public void performOnCreate() {
    }

    /** Creates the web view into the container. */
    public void performInitView() {
        // When creation fails, the load-failed text shows and vYtWebView stays null. Every later
        // method that checks for null then does nothing.
        vYtWebView = YtWebView.createWebView(this, false);
        if (vYtWebView == null) {
            showNetworkView(getString(R.string.hvm_web_load_failed));
            return;
        }
        String ua = vYtWebView.getSettings().getUserAgentString();
        // Adds ";" and the app's label to the default user agent. initData hands this extended
        // string to Sonic.
        vYtWebView.getSettings().setUserAgentString(ua + ";" + HvmWebViewUtil.getUaLabel());
        if (isCloseWebHardware()) {
            vYtWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Index 0 puts the web view beneath any views already in the container.
        vLayoutWebContainer.addView(vYtWebView, 0);
        initWebViewClient();
    }

    public void initData() {
        String h5Url = EnvHelper.getInstance().getEnvUtil().getH5Url();
        String enable = HvmWebViewUtil.mHvmWebConfigSettingListener == null ? null
                : HvmWebViewUtil.mHvmWebConfigSettingListener.getEnableCache();
        // Sonic runs only for URLs under the H5 base URL. An absent listener or empty setting
        // counts as "true", and any other value parseBoolean does not read as true, such as
        // "false" or "0", turns it off.
        enableSonic = mUrl != null && !TextUtils.isEmpty(h5Url) && mUrl.startsWith(h5Url)
                && Boolean.parseBoolean(TextUtils.isEmpty(enable) ? "true" : enable);
        if (enableSonic && vYtWebView != null) {
            SonicHelper.ifCreateInstance(vYtWebView.getSettings().getUserAgentString());
        }
        // Read once per screen; PageListener consults it on each SSL error.
        continueOnSslError = HvmWebViewUtil.ignoreSslVerify();
    }

    /** Binds the web view's events to this page. */
    protected void initWebViewClient() {
        if (vYtWebView == null) {
            return;
        }
        vYtWebView.init(this);
        vYtWebView.setYtWebViewLoadListener(new PageListener());
        // A download is handed to whichever app handles ACTION_VIEW. If none can, startActivity
        // throws, and the exception is reported instead of crashing.
        vYtWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (!TextUtils.isEmpty(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    HiCrashReport.postCatchedException(e);
                }
            }
        });
    }

    public void load(String url) {
        if (TextUtils.isEmpty(url) || vYtWebView == null) {
            return;
        }
        // Images stay blocked until performOnPageFinished lifts the block, so text shows first.
        vYtWebView.getSettings().setBlockNetworkImage(true);
        // For that one host, the URL is percent-decoded before loading. If the two-argument decode
        // throws, the platform-default one-argument form is used.
        if (url.contains("mp.weixin.qq.com")) {
            try {
                url = URLDecoder.decode(url, "utf8");
            } catch (Exception e) {
                url = URLDecoder.decode(url);
            }
        }
        loadUrlWithTime(url);
    }

    /**
     * Loads the page with the app's cookies and H5 version, its JS interfaces bound; a Sonic
     * session serves it when one can.
     */
    public void loadUrlWithTime(String url) {
        if (TextUtils.isEmpty(url) || vYtWebView == null) {
            return;
        }
        // Offline, the URL is stored as given and nothing is loaded, so the reload button retries
        // it once the network is back.
        if (!NetworkUtil.isNetworkConnected(this)) {
            mUrl = url;
            showNetworkView(getString(R.string.hvm_web_no_network));
            return;
        }
        vViewNoNetwork.setVisibility(View.GONE);
        vYtWebView.setVisibility(View.VISIBLE);
        // From here on, mUrl holds the form appendRandValue returns, and getUrl, cookies and Sonic
        // all use that form.
        mUrl = HvmWebViewUtil.appendRandValue(url);
        Uri uri = Uri.parse(mUrl);
        HvmWebViewUtil.setCookies(uri.getHost(), vYtWebView);
        // All interfaces are cleared on each load, and the bridge is added back only for app
        // pages, so an outside URL loaded through here gets none.
        vYtWebView.clearJavascriptInterface();
        if (isAppPage(mUrl)) {
            vYtWebView.addJavascriptInterface(getJsInterfaceClass(), getJsInterfaceName());
        }
        // Both hooks run before updateToolbar, so a rightIconType set by handleRightZoneWithUrl is
        // in place when the toolbar is rebuilt.
        addJavascriptInterface(uri);
        handleRightZoneWithUrl(uri);
        updateToolbar();
        // True means the Sonic session delivers the page, so the plain load is skipped.
        if (enableSonic && SonicHelper.bindSonicSession(sonicSessionR, vYtWebView, mUrl)) {
            return;
        }
        HvmWebViewUtil.loadUrl(vYtWebView, mUrl);
    }

    /** The app's own pages get the JS bridge: its H5 hosts and its domain. */
    static boolean isAppPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String h5Url = EnvHelper.getInstance().getEnvUtil().getH5Url();
        // A host equal to the domain or ending in "." plus the domain matches; a host that only
        // ends in the same letters without the dot does not. A URL starting with the H5 base URL
        // passes whatever its host.
        return (host != null && (host.equals("zalrerio.cn") || host.endsWith(".zalrerio.cn")))
                || (!TextUtils.isEmpty(h5Url) && url.startsWith(h5Url));
    }

    public Class<?> getJsInterfaceClass() {
        return HvmBaseWebViewJsInterface.class;
    }

    public String getJsInterfaceName() {
        return HvmBaseWebViewJsInterface.JS_BRIDGE;
    }

    /** Adds page-specific interfaces for the page about to load. */
    public void addJavascriptInterface(Uri uri) {
    }

    /** Chooses the right button for the page about to load (sets rightIconType). */
    protected void handleRightZoneWithUrl(Uri uri) {
    }

    /** False keeps the web view from loading the link (the subclass handled it). */
    protected boolean canLoadUrl(String url) {
        return true;
    }

    /** Handles a link the page opens; true when the web view must not load it. */
    protected boolean performShouldOverrideUrlLoading(WebView webView, Uri uri) {
        return false;
    }

    protected void performOnPageFinished(WebView webView, String url) {
        // The Sonic client hears about page-finish only when a session was bound for this load.
        SonicSession session = sonicSessionR.get();
        if (session != null && session.getSessionClient() != null) {
            session.getSessionClient().pageFinish(url);
        }
        if (webView != null) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        // Keyed by this activity's hashCode, the same key saveRedpilData and removePageData use.
        RedpilDataTransfer.reportH5PageExposed(hashCode());
    }

    protected void handleTitle(WebView view, String title) {
        if (TextUtils.isEmpty(title) || title.startsWith("http") || title.contains(".html")
                || "about:blank".equals(title)) {
            return;
        }
        mTitle = title;
        updateToolbar();
    }

    protected View addBottomView() {
        return null;
    }

    public CustomUiConfig initCustomConfig() {
        return null;
    }

    /** The toolbar's content: back, close, title and the two right buttons. */
    public CustomUiUpdateParam buildUpdateParam() {
        List<ActionUpdateParam> list = new ArrayList<>();
        CustomUiUpdateParam.LeftArea left = new CustomUiUpdateParam.LeftArea();
        left.setName(getString(R.string.hvm_web_back));
        list.add(left);
        CustomUiUpdateParam.LeftArea2 left2 = new CustomUiUpdateParam.LeftArea2();
        boolean canGoBack = vYtWebView != null && vYtWebView.canGoBack();
        // Close appears when the extra asks for it or when the web view has history, because back
        // then steps back one page only.
        left2.setName(needCloseBtn || canGoBack ? getString(R.string.hvm_web_close) : null);
        list.add(left2);
        CustomUiUpdateParam.Title title = new CustomUiUpdateParam.Title();
        // A non-empty title from the page's navigation setting wins over mTitle.
        title.setName(navigationSetting != null && !TextUtils.isEmpty(navigationSetting.getTitle())
                ? navigationSetting.getTitle() : mTitle);
        list.add(title);
        CustomUiUpdateParam.RightArea right = new CustomUiUpdateParam.RightArea();
        CustomUiUpdateParam.RightArea2 right2 = new CustomUiUpdateParam.RightArea2();
        fillNavigationAction(right, 0);
        fillNavigationAction(right2, 1);
        // Runs after the navigation actions are filled in, so a subclass can override them.
        customRightArea(right, right2);
        list.add(right);
        list.add(right2);
        return new CustomUiUpdateParam(list);
    }

    private void fillNavigationAction(ActionUpdateParam area, int index) {
        WebNavigationSetting.NavigationAction action = navigationAction(index);
        if (action != null) {
            area.setName(action.name);
            area.setStyle(1);
            try {
                // An empty colour gives 0, and one that parseColor rejects leaves the colour
                // unset; updateToolbar treats 0 as keeping the current text colour.
                area.setColor(TextUtils.isEmpty(action.color) ? 0 : android.graphics.Color.parseColor(action.color));
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    private WebNavigationSetting.NavigationAction navigationAction(int index) {
        // An index past the end of the list gives null, so that button stays nameless and hidden.
        if (navigationSetting == null || navigationSetting.getActions() == null
                || navigationSetting.getActions().size() <= index) {
            return null;
        }
        return navigationSetting.getActions().get(index);
    }

    /** Lets subclasses set the right buttons. */
    protected void customRightArea(CustomUiUpdateParam.RightArea rightArea, CustomUiUpdateParam.RightArea2 rightArea2) {
    }

    public void updateToolbar() {
        if (vToolbar == null) {
            return;
        }
        CustomUiUpdateParam param = buildUpdateParam();
        if (param == null || param.getUpdateParamList() == null) {
            return;
        }
        for (ActionUpdateParam p : param.getUpdateParamList()) {
            TextView view = null;
            if (p instanceof CustomUiUpdateParam.LeftArea) {
                view = vLeft1;
            } else if (p instanceof CustomUiUpdateParam.LeftArea2) {
                view = vLeft2;
            } else if (p instanceof CustomUiUpdateParam.Title) {
                // The title text is set even when empty; its visibility is never changed here.
                vTitle.setText(p.getName());
                continue;
            } else if (p instanceof CustomUiUpdateParam.RightArea) {
                view = vRight1;
            } else if (p instanceof CustomUiUpdateParam.RightArea2) {
                view = vRight2;
            }
            if (view == null) {
                continue;
            }
            view.setText(p.getName());
            if (p.getColor() != 0) {
                view.setTextColor(p.getColor());
            }
            // Buttons with no name are hidden, and the back button is also hidden when the config
            // turned it off.
            boolean shown = !TextUtils.isEmpty(p.getName()) && (view != vLeft1 || showLeftBtn);
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** The first right button: the page's first navigation action by default. */
    protected void performOnToolbarRightPress(View view) {
        onNavigationAction(0);
    }

    private void onNavigationAction(int index) {
        WebNavigationSetting.NavigationAction action = navigationAction(index);
        // Nothing is sent unless the page registered a callback name. With no key, the index
        // stands in: the second action calls window.fn('1') for a callback named fn.
        if (action != null && !TextUtils.isEmpty(navigationSetting.getJsCallbackFunName())) {
            String key = TextUtils.isEmpty(action.key) ? String.valueOf(index) : action.key;
            invokeJsCallback("window." + navigationSetting.getJsCallbackFunName() + "('" + key + "')");
        }
    }

    public void clearNavigationActions() {
        navigationSetting = null;
    }

    public void setNavigationSetting(WebNavigationSetting setting) {
        navigationSetting = setting;
    }

    /** True after a picker answered the page itself, so that the next return does not reload it. */
    public void setIsFirstStart(boolean isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    private void showNetworkView(String prompt) {
        // A pending prompt check is dropped so it cannot run again after the layer is shown.
        handler.removeCallbacks(updateNetworkPrompt);
        if (vYtWebView != null) {
            vYtWebView.setVisibility(View.GONE);
        }
        vNetworkPrompt.setText(prompt);
        vViewNoNetwork.setVisibility(View.VISIBLE);
    }

    /** Handles back itself when true. */
    protected boolean customOnBackPressed() {
        return false;
    }

    /** Asks before leaving when true. */
    protected boolean showBackTip() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Order of handling: custom view, page interception, subclass hooks, web history, and then
        // the default finish.
        if (customView != null) {
            hideCustomView();
            return;
        }
        if (interceptBack && !TextUtils.isEmpty(backJsCallback)) {
            invokeJsCallback("window." + backJsCallback + "()");
            return;
        }
        if (customOnBackPressed() || showBackTip()) {
            return;
        }
        if (vYtWebView != null && vYtWebView.canGoBack()) {
            // The bridge left off for an outside page is bound again for the app page gone back to.
            WebBackForwardList history = vYtWebView.copyBackForwardList();
            // The entry at currentIndex - 1 is the one goBack is about to show.
            if (history != null && history.getCurrentIndex() > 0
                    && isAppPage(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl())) {
                vYtWebView.addJavascriptInterface(getJsInterfaceClass(), getJsInterfaceName());
            }
            vYtWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    public boolean isCloseWebHardware() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; the extras are not read
        // again here.
        setIntent(intent);
        isNewIntent = true;
        performNewIntent(intent);
    }

    public void performNewIntent(Intent intent) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads only when returning to the page, never on the first start. setIsFirstStart(true)
        // skips the next return as well.
        if (!isFirstStart && onStartNeedRefresh) {
            refreshCurrentUrl();
        }
        isFirstStart = false;
    }

    @Override
    protected void onPause() {
        // The page is told to push its exposures before the screen leaves the foreground.
        if (!TextUtils.isEmpty(h5ExposurePushJsCallback)) {
            invokeJsCallback("window." + h5ExposurePushJsCallback + "()");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so bridge callbacks that arrive during teardown see an invalid page.
        valid = false;
        HvmWebViewUtil.popWebHistoryStack(mUrl, this);
        RedpilDataTransfer.removePageData(hashCode());
        // Release also removes the network-prompt check; the full handler clear follows.
        releaseWebView();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Ends the page's Sonic session and destroys the web view. */
    public void releaseWebView() {
        // PreAjaxRespData is a single shared object, so this clears it for every page, not just
        // this one.
        PreAjaxRespData.INSTANCE.clear();
        handler.removeCallbacks(updateNetworkPrompt);
        SonicHelper.destroySonicSession(sonicSessionR);
        sonicSessionR.set(null);
        if (vYtWebView != null) {
            vYtWebView.clearJavascriptInterface();
            // The web view is detached from its parent before its clients are unset and it is
            // destroyed.
            if (vYtWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) vYtWebView.getParent()).removeView(vYtWebView);
            }
            vYtWebView.setWebChromeClient(null);
            vYtWebView.setWebViewClient(null);
            vYtWebView.destroy();
            vYtWebView = null;
        }
    }

    @Override
    public boolean isValid() {
        // False as soon as finishing starts, before onDestroy runs.
        return valid && !isFinishing();
    }

    @Override
    public Activity getActivity() {
        return this;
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
        // Does nothing after release, since the web view is then null.
        if (vYtWebView != null && !TextUtils.isEmpty(script)) {
            vYtWebView.invokeJsCallback(script);
        }
    }

    @Override
    public void refreshCurrentUrl() {
        // Posted to the UI thread so callers on any thread can use it; the null check runs when
        // the task runs.
        runOnUiThread(() -> {
            if (vYtWebView != null && !TextUtils.isEmpty(mUrl)) {
                vYtWebView.reload();
            }
        });
    }

    /**
     * {"navBarHidden": bool} hides or shows the toolbar; {"title": text} sets the title;
     * {"interceptBack": bool} sends back presses to the page's callback instead.
     */
    @Override
    public void pageControl(JsonObject params, String jsCallbackFunName) {
        if (params == null) {
            return;
        }
        runOnUiThread(() -> {
            // Only primitive values are read; a missing or non-primitive key leaves that setting
            // as it was.
            JsonElement hidden = params.get("navBarHidden");
            if (hidden != null && hidden.isJsonPrimitive()) {
                hideNavBar = hidden.getAsBoolean();
                vToolbar.setVisibility(hideNavBar ? View.GONE : View.VISIBLE);
            }
            JsonElement title = params.get("title");
            if (title != null && title.isJsonPrimitive()) {
                mTitle = title.getAsString();
            }
            JsonElement back = params.get("interceptBack");
            if (back != null && back.isJsonPrimitive()) {
                interceptBack = back.getAsBoolean();
                // The callback name is stored even when interceptBack is false, replacing any
                // earlier one.
                backJsCallback = jsCallbackFunName;
            }
            // One toolbar redraw after all three keys are applied.
            updateToolbar();
        });
    }

    @Override
    public void statisticEvent(String eventId, String label) {
        HvmWebViewCommon.statisticEvent(this, eventId, label);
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
        h5ExposurePushJsCallback = jsCallbackFunName;
    }

    @Override
    public boolean handleJsFunctionSelf(String funcName, String params, String jsCallbackFunName) {
        // False leaves every function to the bridge's own handling.
        return false;
    }

    @Override
    public void jsStatistics(long startTime, String funcName, String raw, Throwable throwable) {
        HvmWebViewUtil.jsStatistics("0", HvmWebViewCommon.pageOf(mUrl), startTime, funcName, raw, throwable);
    }

    private void hideCustomView() {
        // The view is removed from the decor view and the web view is told, once, that it was
        // hidden; clearing the callback keeps that to one call.
        if (customView != null && customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    private class PageListener implements YtWebView.YtWebViewLoadListener {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslHandler, SslError sslError) {
            if (continueOnSslError) {
                sslHandler.proceed();
                return;
            }
            // Otherwise the load is cancelled, the error is reported, and the no-network layer
            // shows a prompt chosen by whether Wi-Fi is connected.
            sslHandler.cancel();
            HiCrashReport.postCatchedException(new DomainHijackingException("Hijacking url: " + mUrl
                    + ", ssl error info:" + sslError));
            showNetworkView(getString(NetworkUtil.isWifiConnected(HvmBaseWebViewActivity.this)
                    ? R.string.hvm_web_wifi_unsafe : R.string.hvm_web_net_unsafe));
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Any earlier custom view is hidden first, so at most one sits on the decor view.
            hideCustomView();
            customView = view;
            customViewCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public boolean openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Returning false means this screen offers no file chooser.
            return false;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading an empty URL or one canLoadUrl
            // refused.
            if (TextUtils.isEmpty(url) || !canLoadUrl(url)) {
                return true;
            }
            // Outside http(s) links load in the web view without the bridge; onBackPressed binds
            // it again when going back to an app page.
            if (url.startsWith("http") && !url.contains("zalrerio") && !isAppPage(url)) {
                if (vYtWebView != null) {
                    vYtWebView.removeJavascriptInterface(getJsInterfaceName());
                }
                return false;
            }
            // App pages and other schemes go to the subclass hook, which decides whether the web
            // view loads them.
            return performShouldOverrideUrlLoading(view, Uri.parse(url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return HvmWebViewCommon.interceptResource(HvmBaseWebViewActivity.this, sonicSessionR, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Both overloads share one path; a null request or URL gives null, which leaves the
            // request to the web view.
            return request == null || request.getUrl() == null ? null
                    : HvmWebViewCommon.interceptResource(HvmBaseWebViewActivity.this, sonicSessionR, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The toolbar is refreshed on start and again on finish, so the close button follows
            // canGoBack.
            updateToolbar();
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            handleTitle(webView, title);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            performOnPageFinished(view, url);
            updateToolbar();
        }
    }
}
