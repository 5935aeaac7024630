/*
 * Shows a tab page in a web view inside a pull-to-refresh layout, with a bottom tab bar, and keeps
 * one web view alive across activity instances. On release, the view is detached, its JS
 * interfaces are copied to static lists, and its MutableContextWrapper is rebased onto the
 * application context. The next instance's performInitView polls that view back and rebases it
 * onto itself. Then load skips reloading and only rebinds the JS callback handler. The
 * "refreshKqkj" preference flag makes the next onCreate destroy the cached view, and load clears
 * the flag.
 */
package com.yt.mall.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.zalrerio.vm.webview.pre.PreAjaxRespData;
import cn.zalrerio.vm.webview.sonic.SonicHelper;

import com.zalrerio.view.toolbar.ActionUpdateParam;
import com.zalrerio.view.toolbar.CustomUiConfig;
import com.zalrerio.view.toolbar.CustomUiUpdateParam;
import com.tencent.smtt.sdk.WebView;
import com.yt.constant.SysConfig;
import com.yt.kit.webview.YtJsInterface;
import com.yt.kit.webview.YtWebView;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.BottomTabBar;
import com.yt.statistics.RedpilDataTransfer;
import com.yt.statistics.viewpager.MultiTabHelper;
import com.yt.statistics.viewpager.MultiTabPager;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.DisplayUtil;
import com.yt.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ControlTabWebviewActivity extends WebViewContainerActivity implements SwipeRefreshLayout.OnRefreshListener, MultiTabPager {

    // WebView and its JS interfaces are kept across activity instances for reuse
    private static List<YtWebView> webViews = new ArrayList<>(1);
    /**
     * Holds the interfaces saved from the last released web view; resetJavaInterface rebinds only
     * the first one to the new activity.
     */
    private static List<YtJsInterface> jsInterfaces = new ArrayList<>(1);
    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomTabBar mBottomTabBar;

    /**
     * The map travels as the "url_handler_extra" extra; NEW_TASK is added because a non-Activity
     * context cannot start an activity without it.
     */
    public static void startActivity(Context context, HashMap<String, Object> bundle) {
        Intent intent = new Intent(context, ControlTabWebviewActivity.class);
        intent.putExtra("url_handler_extra", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.setShowLeftBtn(false);
        customUiConfig.setTitleIconName("控区专享");
        customUiConfig.setFullScreen(true);
        customUiConfig.setToolbarBgResId(R.color.tab_web_bg);
        return customUiConfig;
    }

    @Override
    public void performNewIntent(Intent intent) {
        mBottomTabBar.onNewIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The forced-refresh flag destroys and drops every cached view before super.onCreate, so
        // the next poll builds a fresh one; otherwise statistics saved by releasePageRecord are
        // restored.
        if (UserDefault.getInstance().getBooleanFromSp("refreshKqkj", false)) {
            for (YtWebView cached : webViews) {
                cached.destroy();
            }
            webViews.clear();
        } else {
            RedpilDataTransfer.restoreFromMemoryCache(getClass().getName(), this.hashCode());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTitle = "控区专享";
    }

    /**
     * Blanks the name of the first LeftArea entry only; a null parameter or list passes through
     * unchanged.
     */
    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam param = super.buildUpdateParam();
        if (param != null && param.getUpdateParamList() != null) {
            for (ActionUpdateParam actionUpdateParam : param.getUpdateParamList()) {
                if (actionUpdateParam instanceof CustomUiUpdateParam.LeftArea) {
                    actionUpdateParam.setName("");
                    break;
                }
            }
        }
        return param;
    }

    /**
     * The tab bar selects the shop tab and registers for events; onDestroy unregisters it.
     */
    @Override
    protected View addBottomView() {
        mBottomTabBar = new BottomTabBar(this);
        mBottomTabBar.setSelfTabId(R.id.shop);
        mBottomTabBar.registerEventBus(true);
        return mBottomTabBar;
    }

    @Override
    protected void handleTitle(WebView view, String title) {
        //屏蔽掉网页链接标题显示
    }

    /**
     * Records the URL so that onRefresh can reload the same page after rebuilding the view.
     */
    @Override
    public void loadUrlWithTime(String url) {
        mUrl = url;
        super.loadUrlWithTime(url);
    }

    /**
     * Unlike onRefresh, this keeps the web view for reuse instead of destroying it.
     */
    @Override
    public void releaseWebView() {
        PreAjaxRespData.INSTANCE.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(updateNetworkPrompt);
        if (vYtWebView != null) {
            // Interfaces are copied into the static list before clearJavascriptInterface runs, so
            // the next instance can rebind them.
            cacheJavaInterface(vYtWebView.mJavascriptInterfaces.values());
            vYtWebView.clearJavascriptInterface();
            ViewParent parent = vYtWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(vYtWebView);
            }
            // Clients and listeners are nulled so the cached view no longer calls back into this
            // finishing activity.
            vYtWebView.setWebChromeClient(null);
            vYtWebView.setWebViewClient(null);
            vYtWebView.setDownloadListener(null);
            cacheWebView(vYtWebView);
            SonicHelper.destroySonicSession(sonicSessionR);
            vYtWebView = null;
        }
    }

    /**
     * A pull-to-refresh fully destroys the current view and its Sonic session, polls a
     * replacement, wraps it in a new refresh layout, and reloads mUrl through the parent's loader,
     * bypassing this class's override.
     */
    @Override
    public void onRefresh() {
        if (vYtWebView != null) {
            vYtWebView.clearJavascriptInterface();
            ViewParent parent = vYtWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(vYtWebView);
            }
            vYtWebView.clearFormData();
            vYtWebView.clearSslPreferences();
            vYtWebView.stopLoading();
            vYtWebView.removeAllViews();
            vYtWebView.setWebChromeClient(null);
            vYtWebView.setWebViewClient(null);
            vYtWebView.setDownloadListener(null);
            vYtWebView.clearHistory();
            SonicHelper.destroySonicSession(sonicSessionR);
            sonicSessionR.set(null);
            vYtWebView.destroy();
            vYtWebView = null;
            vYtWebView = pollWebview(this);
            // A null view means pollWebview has already shown a toast and called finish, so no
            // reload is attempted.
            if (vYtWebView == null) return;
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout = new SwipeRefreshLayout(this);
            swipeRefreshLayout.addView(vYtWebView);
            if (vLayoutWebContainer != null) {
                // Index 0 holds the old refresh layout, because performInitView inserts it at
                // position 0.
                vLayoutWebContainer.removeViewAt(0);
                vLayoutWebContainer.addView(swipeRefreshLayout, 0);
            }
            initWebViewClient();
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        super.loadUrlWithTime(mUrl);
        // The spinner stops after a fixed 1000 ms whether or not the page has finished loading.
        new Handler().postDelayed(() -> {
            mTitle = "控区控价";
            swipeRefreshLayout.setRefreshing(false);
        }, 1000);

    }

    @Override
    public void performInitView() {
        if (vLayoutWebContainer == null || vViewNoNetwork == null) return;
        if (mBottomTabBar != null) {
            try {
                // A bottom margin of -15dp pulls the web container and the no-network view under
                // the tab bar; any layout-params cast failure is ignored.
                RelativeLayout.LayoutParams webParam = (RelativeLayout.LayoutParams) vLayoutWebContainer.getLayoutParams();
                webParam.bottomMargin = DisplayUtil.dip2px(-15);
                vLayoutWebContainer.setLayoutParams(webParam);

                RelativeLayout.LayoutParams networkParam = (RelativeLayout.LayoutParams) vViewNoNetwork.getLayoutParams();
                networkParam.bottomMargin = DisplayUtil.dip2px(-15);
                vViewNoNetwork.setLayoutParams(networkParam);
            } catch (Exception e) {
            }
        }


        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("tabUrl");
        }
        // Opened as /ControlArea (PageNavigator), the screen gets no URL: it shows the tab's page.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = BottomTabBar.controlTabUrl();
        }
        // This must be read before polling, because polling removes the cached view and leaves the
        // list empty.
        isFromCache = webViews.size() > 0;
        vYtWebView = pollWebview(this);
        if (vYtWebView == null) return;
        swipeRefreshLayout = new SwipeRefreshLayout(this);
        swipeRefreshLayout.addView(vYtWebView);
        vLayoutWebContainer.addView(swipeRefreshLayout, 0);
        initWebViewClient();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Set in performInitView and read by load to skip reloading a reused page.
     */
    boolean isFromCache = false;

    @Override
    public void load(String url) {
        // A reused view or a new intent already shows the page, so only the callback handler is
        // rebound. The refresh flag is cleared on every path.
        if (isFromCache || isNewIntent) {
            resetJavaInterface();
        } else {
            super.load(url);
        }
        UserDefault.getInstance().putBooleanToSp("refreshKqkj", false);
    }

    public void cacheWebView(YtWebView ytWebView) {
        // The context is rebased to the application context so the static cache does not hold the
        // old activity. The list keeps at most one view, and views without a wrapper context are
        // not cached.
        Context context = ytWebView.getContext();
        if (context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) context).setBaseContext(AppCoreRuntime.context);
            webViews.clear();
            webViews.add(ytWebView);
        }
    }

    public void cacheJavaInterface(Collection<YtJsInterface> values) {
        if (jsInterfaces != null) {
            jsInterfaces.clear();
            jsInterfaces.addAll(values);
        }
    }

    public void resetJavaInterface() {
        if (jsInterfaces != null && jsInterfaces.size() > 0) {
            // Only the first saved interface gets this activity as its callback handler.
            jsInterfaces.get(0).setYtJsCallbackHandler(this);
        }
    }

    /**
     * A new view is created when the cache is empty; otherwise the cached view is removed and its
     * wrapper is rebased onto the given activity. The cast relies on cacheWebView storing only
     * wrapper-backed views. On null, the screen finishes, so callers must check the result.
     */
    public YtWebView pollWebview(Activity activity) {
        YtWebView webView = null;
        if (webViews.size() == 0) {
            webView = YtWebView.createWebView(this, SysConfig.LOGGING_ENABLED);
        } else {
            webView = webViews.remove(0);
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        }

        if (webView != null) {
            webView.setLifeCycleEnable(false);
        } else {
            ToastUtils.showLongToast("网页启动失败请重试!");
            finish();
        }
        return webView;
    }

    @Override
    public void onBackPressed() {
        // For managers, Back goes to the home activity with CLEAR_TOP and the next tab marked
        // active; others get the default behavior. Both paths skip the transition animation.
        if(Utils.isManager()){
            Intent target = new Intent();
            target.setClassName(this,"com.yt.mall.home.HomeActivity");
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MultiTabHelper.Companion.nextTabActive(target);
            startActivity(target);
        }else {
            super.onBackPressed();
        }
        Utils.transitionNoAnim(this);
    }

    @Override
    public void onDestroy() {
        mBottomTabBar.registerEventBus(false);
        super.onDestroy();
    }

    /**
     * Saves statistics under the class name and instance hash, which onCreate restores when no
     * forced refresh is pending.
     */
    @Override
    public boolean releasePageRecord() {
        RedpilDataTransfer.copyToMemoryCache(getClass().getName(), this.hashCode());
        return false;
    }
}
