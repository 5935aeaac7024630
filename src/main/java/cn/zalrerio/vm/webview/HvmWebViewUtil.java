/*
 * Static WebView helpers shared across the app. init picks the WebView kernel and starts page
 * preloading. A global stack mirrors open web pages so that navigation can finish or reuse their
 * activities. The remaining methods rewrite URLs, build request headers, copy cookies, clear
 * caches and report statistics. The listener set by init is read later by appendRandValue and
 * ignoreSslVerify, which fall back to defaults when it is null. Test-environment URL rewriting and
 * headers apply only when EnvHelper reports neither online nor pre.
 */
package cn.zalrerio.vm.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.vm.webview.pre.PreUtil;
import cn.zalrerio.vm.webview.sonic.SonicHelper;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.trace.apm.ApmEvent;
import com.tencent.sonic.sdk.SonicEngine;
import com.valtanix.h5_offline_engine.H5OfflineEngine;
import com.yt.env.EnvHelper;
import com.yt.kit.webview.KitWebViewUtil;
import com.yt.kit.webview.YtWebView;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.ArrayUtils;
import com.yt.util.Logs;
import com.yt.utils.AppUtil;
import com.yt.utils.CollectionUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.OkHttpHelper;
import com.yt.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import javax.annotation.Nullable;

import okhttp3.Cookie;

/**
 * 平台的静态类
 *
 */

public class HvmWebViewUtil {

    /**
     * Supplies remote configuration as strings. Only getH5v and getSslVerify are read in this
     * class, and a null or empty result there is replaced by a default.
     */
    public interface HvmWebConfigSettingListener {
        @Nullable
        String getH5v();

        @Nullable
        String getSslVerify();

        @Nullable
        String getEnableCache();
        @Nullable
        String getEnableHttpDns();
    }

    /**
     * Header names that are sent only outside the online and pre environments; hiOneUrl needs both
     * before it rewrites a host.
     */
    private static final String X_HIONE_ENV = "X-HIONE-ENV";
    private static final String X_HIONE_PROJECT = "X-HIONE-PROJECT";
    /**
     * Null until init runs; readers here fall back to default strings while it is null.
     */
    public static HvmWebConfigSettingListener mHvmWebConfigSettingListener;
    public static String mAppName;
    /**
     * Global navigation history of web pages, newest on top. Each entry holds only a weak
     * reference to its activity, so a finished activity can be collected while its entry remains.
     */
    public static Stack<WebViewHistory> globeHistory = new Stack<>();

    /**
     * Records the config, starts preloading, then chooses the kernel; preloading is set up
     * whichever kernel ends up chosen.
     */
    public static void init(String appName, HvmWebConfigSettingListener hvmConfigSettingListener) {
        mAppName = appName;
        mHvmWebConfigSettingListener = hvmConfigSettingListener;
        initWebPre(AppCoreRuntime.context);
        //已标记强制使用X5内核时直接初始化X5，否则检测系统webview是否可用，不可用则改用X5
        if (SPUtil.getBoolenFromKey("forceX5WebView", false)) {
            KitWebViewUtil.X5Init(AppCoreRuntime.context);
        } else {
            try {
                // Creating and destroying a throwaway system WebView is the availability probe. If
                // it throws, the flag is persisted so that later launches skip the probe and go
                // straight to X5.
                WebView webView = new WebView(AppCoreRuntime.context);
                webView.destroy();
                // Reached only when the probe succeeded.
                KitWebViewUtil.forceSysWebView();
            } catch (Exception e) {
                SPUtil.putBoolenToKey("forceX5WebView", true);
                KitWebViewUtil.X5Init(AppCoreRuntime.context);
            }
        }
    }

    /**
     * When a crash stack mentions the system WebView, sets the persisted flag that init reads, so
     * the switch to X5 takes effect the next time init runs. Returns X5's crash extra message
     * whether or not the flag changed.
     */
    public static String checkErrorStack(String errStack) {
        if (!TextUtils.isEmpty(errStack)) {
            // 错误堆栈与系统webview相关时，标记强制使用X5内核
            if (errStack.contains("WebViewGoogle.apk")
                    || errStack.contains("android.webkit.WebView")) {
                SPUtil.putBoolenToKey("forceX5WebView", true);
            }
        }
        return com.tencent.smtt.sdk.WebView.getCrashExtraMessage(AppCoreRuntime.context);
    }

    /**
     * Stack.search compares with equals (same host, path and group id) and returns the 1-based
     * distance from the top. So index entries are popped and their live activities finished, the
     * matching entry included, before the new entry is pushed. Example: with stack A, B, C (C on
     * top) and a new entry equal to B, index is 2; C and B are popped, leaving A, new.
     */
    public static void pushWebHistoryStack(String url, boolean fromWebView, Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Built before any popping, so with fromWebView it inherits the current top's group id.
        // Without fromWebView it gets a fresh UUID and in practice matches no existing entry.
        WebViewHistory webViewHistory = new WebViewHistory(url, fromWebView,
                new WeakReference<>(activity));

        int index = globeHistory.search(webViewHistory);

        if (index != -1) {
            for (int i = 0; i < index; i++) {
                if (!globeHistory.empty()) {
                    WebViewHistory pop = globeHistory.pop();
                    Activity activityPop = pop.activityRef.get();
                    // A collected reference yields null and the entry is simply dropped;
                    // isDestroyed skips activities that are already gone.
                    if (activityPop != null && !activityPop.isDestroyed()) {
                        activityPop.finish();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            globeHistory.push(webViewHistory);
            Logs.e("webViewHistory push:" + url);
        }
    }

    /**
     * 单页面模式
     *
     * @param nextUrl
     * @return true 代表发生了页面单页跳转，
     * false 代表为正常页面跳转
     */
    public static boolean pageSingle(String nextUrl) {
        if (TextUtils.isEmpty(nextUrl)) {
            return false;
        }
        // Only the query value pageSingle=true, in any letter case, enables single-page mode; a
        // missing or different value returns false.
        boolean pageSingle = Boolean.parseBoolean(Uri.parse(nextUrl).getQueryParameter("pageSingle"));
        if (!pageSingle) {
            return false;
        }
        // This match compares only host and path, ignoring the group id.
        WebViewHistory sameUrlLastWebHistory = getSameUrlLastWebHistory(nextUrl);
        if (sameUrlLastWebHistory != null) {
            // search then uses equals, which also compares group id, and finds the topmost entry
            // equal to the match. Popping index - 1 entries leaves that entry on top. Example:
            // with A, B, C, D and match B, index is 3, so D and C are popped and finished and B
            // becomes the top.
            int index = globeHistory.search(sameUrlLastWebHistory);
            if (index != -1) {
                for (int i = 0; i < index - 1; i++) {
                    if (!globeHistory.empty()) {
                        WebViewHistory pop = globeHistory.pop();
                        Activity activity = pop.activityRef.get();
                        if (activity != null && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                }
            }
            // Returns true whenever a host-and-path match exists, even if nothing was popped.
            return true;
        }
        return false;
    }

    /**
     * Calls pageSingle, so it also pops history. The flags ask Android to reuse the existing
     * activity instance and clear activities above it; null means the caller adds no flags.
     */
    public static Integer pageSingleFlag(String nextUrl) {
        if (pageSingle(nextUrl)) {
            return Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        } else {
            return null;
        }
    }

    private static WebViewHistory getSameUrlLastWebHistory(String nextUrl) {
        if (TextUtils.isEmpty(nextUrl)) {
            return null;
        }
        // Iterates from the bottom of the stack, so the oldest matching entry is returned. Host
        // and path of the new URL must be non-null; query and fragment are ignored.
        for (WebViewHistory nextHistory : globeHistory) {
            if (nextHistory != null) {
                Uri nextUri = Uri.parse(nextUrl);
                Uri currentUri = Uri.parse(nextHistory.url);
                boolean isSameUrl;
                try {
                    isSameUrl = nextUri.getHost() != null && nextUri.getHost().equals(currentUri.getHost())
                            && nextUri.getPath() != null && nextUri.getPath().equals(currentUri.getPath());
                    if (isSameUrl) {
                        return nextHistory;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * Pops only when the top entry's activity is the given activity. The url is checked for
     * emptiness but never compared, and the popped activity is not finished here.
     */
    public static void popWebHistoryStack(String url, Activity activity) {

        if (!TextUtils.isEmpty(url)) {
            if (!globeHistory.empty()) {
                WebViewHistory temp = globeHistory.peek();
                Activity activityPop = temp.activityRef.get();

                if (activityPop != null && activityPop == activity) {
                    if (!globeHistory.empty()) {
                        globeHistory.pop();
                    }
                }

            }
        }

    }

    /**
     * Pops each consecutive top entry whose group id equals the top's and finishes live
     * activities, stopping at the first entry of another group. On an empty stack, peek throws
     * EmptyStackException, which is caught and logged.
     */
    public static void clearWebHistoryGroup() {
        try {
            WebViewHistory webViewHistory = globeHistory.peek();
            String groupId = webViewHistory.groupId;

            while (!globeHistory.isEmpty()) {
                WebViewHistory pop = globeHistory.peek();
                if (pop.groupId.equals(groupId)) {
                    globeHistory.pop();
                    Activity activityPop = pop.activityRef.get();

                    if (activityPop != null && !activityPop.isDestroyed()) {
                        activityPop.finish();
                    }
                } else {
                    break;
                }
            }


        } catch (Exception e) {
            Logs.e("clearWebHistoryGroup error:" + e.toString());
        }

    }

    /**
     * One history entry. Entries pushed with fromWebView share the group id of the entry below
     * them, so clearWebHistoryGroup can close such a run of pages as a unit.
     */
    public static class WebViewHistory {

        public String url;

        public String groupId;

        public boolean fromWebView;

        public WeakReference<Activity> activityRef;

        /**
         * Reads globeHistory directly, so the group id depends on whatever is on top of the stack
         * at construction time.
         */
        WebViewHistory(String url, boolean fromWebView, WeakReference<Activity> activityRef) {
            this.url = url;
            this.activityRef = activityRef;
            this.fromWebView = fromWebView;
            if (fromWebView) {
                if (!globeHistory.empty()) {
                    WebViewHistory webViewHistory = globeHistory.peek();
                    groupId = webViewHistory.groupId;
                } else {
                    groupId = UUID.randomUUID().toString();
                }
            } else {
                groupId = UUID.randomUUID().toString();
            }
        }

        /**
         * Two entries are equal when host, path and group id match; query and fragment are
         * ignored. If the other URL lacks a host or path, or parsing throws, falls back to
         * identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof WebViewHistory) {
                WebViewHistory compare = (WebViewHistory) o;
                String oUrl = compare.url;
                String oGroupId = compare.groupId;

                try {
                    Uri oUrlUri = Uri.parse(oUrl);
                    Uri thisUrlUri = Uri.parse(this.url);

                    if (oUrlUri.getHost() != null && oUrlUri.getPath() != null) {
                        return oUrlUri.getHost().equals(thisUrlUri.getHost()) &&
                                oUrlUri.getPath().equals(thisUrlUri.getPath()) &&
                                groupId.equals(oGroupId);
                    }
                } catch (Exception e) {
                }

            }
            return super.equals(o);
        }

        /**
         * Hashes the same host, path and group id that equals compares, so equal entries hash
         * alike; an empty url falls back to the identity hash.
         */
        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(url)) {
                Uri oUrlUri = Uri.parse(url);
                String host = oUrlUri.getHost();
                String path = oUrlUri.getPath();
                String hostPath = host + path;

                return (hostPath + groupId).hashCode();
            }

            return super.hashCode();
        }
    }

    /**
     * Called only from init, before the WebView kernel is chosen.
     */
    private static void initWebPre(Context context) {
        // 预加载缓存h5版本配置
        PreUtil.INSTANCE.initPreH5Version(context);
        // 预加载ajax等配置
        PreUtil.INSTANCE.initPreLoadYtms(context);
    }

    /**
     * Starts the Sonic preload and then the ajax preload for the same URL.
     */
    public static void webPre(String url) {
        PreUtil.INSTANCE.preloadSonic(url);
        PreUtil.INSTANCE.preAjax(url);
    }

    public static void updateYtmsPagePreload(boolean preLoadEnable, @Nullable String preLoadJsUrl, @Nullable String pageName, JsonObject matchRegexJsonObj, @Nullable String originPreLoadUrl) {
        PreUtil.INSTANCE.updateYtmsPagePreload(preLoadEnable, preLoadJsUrl, pageName, matchRegexJsonObj, originPreLoadUrl);
    }

    /**
     * 添加h5版本参数vv
     *
     * @param url
     * @return
     */
    public static String appendRandValue(String url) {

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String vv = uri.getQueryParameter("vv");
            String h5v = mHvmWebConfigSettingListener == null ? "1" : mHvmWebConfigSettingListener.getH5v();
            if (TextUtils.isEmpty(h5v)) h5v = "1";
            if (!TextUtils.isEmpty(vv)) {
                url = url.replace("vv=" + vv, "vv=" + h5v);
                // Re-parsed so that vv is non-empty below and the append step is skipped.
                uri = Uri.parse(url);
                vv = uri.getQueryParameter("vv");
            }

            String host = uri.getHost();

            if (host != null && TextUtils.isEmpty(vv) && host.contains("zalrerio.cn")) {
                url += (TextUtils.isEmpty(uri.getQuery()) ? "?vv=" : "&vv=") + h5v;
            }
        }

        return url;
    }

    /**
     * Copies every cookie held by the shared OkHttp client into the web view for the zalrerio.cn
     * domain; any failure is reported to crash reporting rather than thrown.
     */
    public static void setCookies(String url, YtWebView ytWebView) {
        try {
            List<Cookie> cookies = OkHttpHelper.getInstance().getAllCookies();
            if (!CollectionUtil.isEmpty(cookies)) {
                ytWebView.setCookies(url, "zalrerio.cn", cookies);
            }
        } catch (Throwable throwable) {
            HiCrashReport.postCatchedException(throwable);
        }

    }


    /**
     * Verification is skipped only when the config returns exactly false. A null listener, a null
     * or empty value, or any other string keeps verification on.
     */
    public static boolean ignoreSslVerify() {
        String sslVerify = mHvmWebConfigSettingListener == null ? "true" : mHvmWebConfigSettingListener.getSslVerify();
        if (TextUtils.isEmpty(sslVerify)) sslVerify = "true";
        return "false".equals(sslVerify);
    }

    /**
     * Sends the test-environment headers when a map is returned; in online and pre the map is null
     * and the URL loads plainly. A null web view or an empty URL does nothing.
     */
    public static void loadUrl(com.tencent.smtt.sdk.WebView hiWebView, String url) {
        if (hiWebView != null && !TextUtils.isEmpty(url)) {
            Map<String, String> headers = getWebViewRequestHeaders(url);
            if (headers != null) {
                hiWebView.loadUrl(url, headers);
            } else {
                hiWebView.loadUrl(url);
            }
        }
    }

    /**
     * The host is rewritten only when both headers were built, which needs a project segment in
     * the path.
     */
    public static String hiOneUrl(String url) {
        Map<String, String> headers = getWebViewRequestHeaders(url);
        if (headers != null) {
            return hiOneUrl(url, headers);
        } else {
            return url;
        }
    }

    public static String hiOneUrl(String url, Map<String, String> headers) {
        if (EnvHelper.getInstance().isOnline() || EnvHelper.getInstance().isPre()) {
            return url;
        }
        if (headers != null && !headers.isEmpty() && headers.containsKey(X_HIONE_ENV) && headers.containsKey(X_HIONE_PROJECT)) {
            Uri uri = Uri.parse(url);
            String hiOneEnv = headers.get(X_HIONE_ENV);
            try {
                url = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .encodedAuthority(String.format("%s-%s.zalrerio.cn", hiOneEnv, "h5"))
                        .encodedPath(uri.getPath())
                        .encodedQuery(uri.getQuery())
                        .encodedFragment(uri.getFragment())
                        .toString();
            } catch (Exception e) {
                //ignore
            }
        }
        return url;
    }

    /**
     * Returns null in online and pre. Otherwise sets the env header to the lower-cased token, and
     * the project header from the path: the first segment unless it is hiApp, else the second when
     * there are more than two segments. Examples: /Shop/index gives shop, /hiApp/Mall/index gives
     * mall, /hiApp/index gives no project header.
     */
    public static Map<String, String> getWebViewRequestHeaders(String url) {
        if (EnvHelper.getInstance().isOnline() || EnvHelper.getInstance().isPre()) {
            return null;
        }
        Map<String, String> headers = new HashMap<>(16);
        //hiOne需要的请求头
        headers.put(X_HIONE_ENV, EnvHelper.getInstance().getEnvUtil().getHiOneToken().toLowerCase());
        List<String> pathSegments = Uri.parse(url).getPathSegments();
        if (!ArrayUtils.isEmpty(pathSegments) && !"hiApp".equals(pathSegments.get(0))) {
            headers.put(X_HIONE_PROJECT, pathSegments.get(0).toLowerCase());
        } else if (pathSegments.size() > 2) {
            headers.put(X_HIONE_PROJECT, pathSegments.get(1).toLowerCase());
        }
        return headers;
    }

    public static String createPreSortKey(String pageName, String preLoadName, JsonObject needSave) {
        return PreUtil.INSTANCE.createPreSortKey(pageName, preLoadName, needSave);
    }

    public static void clearYtmsPre() {
        PreUtil.INSTANCE.clearYtmsPre();
    }


    /**
     * The WebView work is posted to the main thread. The try covers only the posting and the
     * synchronous steps, so an exception inside the posted block is not caught here.
     * H5OfflineEngine.clear runs on the calling thread and can finish before the posted block.
     */
    public static void clear() {
        try {
            //清除预加载资源
            clearYtmsPre();
            //清除webView表单数据、缓存等资源
            new Handler(Looper.getMainLooper()).post(() -> {
                com.tencent.smtt.sdk.WebView webView = new com.tencent.smtt.sdk.WebView(AppCoreRuntime.application);
                webView.clearFormData();
                webView.clearCache(true);
                //清除sonicCache缓存
                SonicHelper.ifCreateInstance(webView.getSettings().getUserAgentString());
                SonicEngine.getInstance().cleanCache();
                //清除webView
                webView.destroy();
            });
            //H5OfflineEngine缓存
            H5OfflineEngine.clear(AppCoreRuntime.context);
        } catch (Exception e) {
        }
    }

    /**
     * Reports one APM event with code 1004, stamped with the current time. type defaults to 0 when
     * empty, null strings are stored as JSON null, and the error field is added only when a
     * throwable is given.
     */
    public static void jsStatistics(@Nullable String type, @Nullable String url, long time, @Nullable String api, @Nullable String detailInfo, @Nullable Throwable e) {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("tag", "jsStatistics");
        paramsJson.addProperty("type", TextUtils.isEmpty(type) ? "0" : type);
        paramsJson.addProperty("url", url);
        paramsJson.addProperty("time", time);
        paramsJson.addProperty("api", api);
        paramsJson.addProperty("detail", detailInfo);
        if (e != null) {
            paramsJson.addProperty("requestErrorMessage", e.toString());
        }

        TraceService.apmEvent(new ApmEvent("1004", String.valueOf(System.currentTimeMillis()), paramsJson));
    }

    /**
     * @return UA 标识字符串
     */
    public static String getUaLabel() {
        // Format is hpc_a_<appName>_<versionName>_<width>x<height>, with the screen size converted
        // from pixels to dp; mAppName is null until init runs, which puts the text null in the
        // label.
        return "hpc_a_" + mAppName + "_" + AppUtil.getVersionName()
                + "_" + DisplayUtil.px2dip(DisplayUtil.getDisplayWidth()) + "x" + DisplayUtil.px2dip(DisplayUtil.getDisplayHeight());
    }
}
