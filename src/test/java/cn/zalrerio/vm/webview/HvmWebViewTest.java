/*
 * Drives the web view screen and a web tab fragment under Robolectric. Each test opens a page
 * through a "url" intent extra or fragment argument, then reads the inner system web view's shadow
 * to see what it loaded, which JS interface it carries and which script it evaluated last. Bridge
 * calls are handed straight to the object registered under JS_BRIDGE as JSON naming func, params
 * and jsCallbackFunName, and the main looper is idled so posted work runs before asserting. Ajax
 * tests either point the app at a local backend server or seed the preload cache, then poll for
 * the callback script. Process-wide state touched here (runtime context, page history, address
 * cache, origin property) is set in setUp or undone by the test that changed it.
 */
package cn.zalrerio.vm.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.yt.kit.webview.YtJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * An H5 page in the web view screen (X5 falls back to the system web view under Robolectric):
 * the page's JS bridge calls run the registered HvmJsBridge services, links go to the screen,
 * and the toolbar follows the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HvmWebViewTest {

    /**
     * A page on the app's own host, which the tests expect to carry the bridge; loaded URLs are
     * compared with startsWith because the loaded URL may hold more than this string.
     */
    static final String PAGE = "https://m.zalrerio.cn/shop/index.html";

    /** The smallest concrete web view screen; records the links the page opens. */
    public static class PageActivity extends HvmBaseWebViewActivity {
        /**
         * Every URI passed to the override hook, in order; the link test reads the first entry.
         */
        final List<String> links = new ArrayList<>();
        /**
         * One entry per call reported to jsStatistics: the func name, with " failed" appended when
         * a throwable came with it, so tests can check both the outcome and the order of calls.
         */
        final List<String> statistics = new ArrayList<>();

        /**
         * Returning true tells the base screen the link was handled here, so the web view does not
         * load it; the link test's app-scheme link arrives here.
         */
        @Override
        protected boolean performShouldOverrideUrlLoading(WebView webView, Uri uri) {
            links.add(uri.toString());
            return true;
        }

        @Override
        public void jsStatistics(long startTime, String funcName, String raw, Throwable throwable) {
            statistics.add(funcName + (throwable == null ? "" : " failed"));
        }

        /**
         * The loading and error layers are no-ops, so the screen runs without them.
         */
        @Override
        public void showLoading(boolean cancelable) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String errorMessage) {
        }
    }

    /**
     * Before each test the app runtime's static context and application point at the Robolectric
     * application, and the shared page history is emptied so screens opened in earlier tests do
     * not stay in it.
     */
    @org.junit.Before
    public void setUp() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.yt.mall.AppCoreRuntime.context = app;
        com.yt.mall.AppCoreRuntime.application = app;
        HvmWebViewUtil.globeHistory.clear();
    }

    /**
     * Depth-first search that checks root before its children and returns the first view of the
     * given type; with a text, the view must also be a TextView whose text equals it exactly, and
     * with null any view of the type matches. Returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setup() takes the screen through create, start and resume, so the base screen has begun
     * loading the url extra and registered its bridge by the time this returns.
     */
    private PageActivity open(String url) {
        Intent intent = new Intent(Application.class.cast(org.robolectric.RuntimeEnvironment.getApplication()), PageActivity.class);
        intent.putExtra("url", url);
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class, intent).setup();
        return controller.get();
    }

    private static ShadowWebView inner(PageActivity activity) {
        // getView is cast to the platform WebView, which holds because the SDK falls back to the
        // system web view under Robolectric; its shadow records loads, interfaces, reloads and
        // evaluated scripts.
        return shadowOf((android.webkit.WebView) activity.vYtWebView.getView());
    }

    /**
     * Sends a message as the page's JS would, by calling jsMethod on the registered bridge, then
     * idles the main looper so work the bridge posts there, such as evaluating the callback
     * script, has run before the caller asserts.
     */
    private static void callBridge(PageActivity activity, String message) {
        YtJsInterface bridge = activity.vYtWebView.mJavascriptInterfaces.get(HvmBaseWebViewJsInterface.JS_BRIDGE);
        ((HvmBaseWebViewJsInterface) bridge).jsMethod(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePageWithItsBridge() {
        PageActivity activity = open(PAGE);
        assertTrue(inner(activity).getLastLoadedUrl().startsWith(PAGE));
        assertNotNull(inner(activity).getJavascriptInterface(HvmBaseWebViewJsInterface.JS_BRIDGE));
        // The left toolbar button shows the back label by default.
        assertEquals("返回", ((TextView) activity.findViewById(R.id.icon_bar_left1)).getText().toString());
    }

    @Test
    public void otherSitesGetNoBridge() {
        PageActivity activity = open("https://www.example.org/a.html");
        assertNull(inner(activity).getJavascriptInterface(HvmBaseWebViewJsInterface.JS_BRIDGE));
    }

    @Test
    public void outsidePagesGetNoBridgeAndTheAppPageGoneBackToHasIt() {
        // A host that only begins with the app's domain as a label belongs to another site, so it
        // gets no bridge either.
        assertNull(inner(open("https://zalrerio.cn.example.org/a.html")).getJavascriptInterface(HvmBaseWebViewJsInterface.JS_BRIDGE));
        PageActivity activity = open(PAGE);
        android.webkit.WebView view = (android.webkit.WebView) activity.vYtWebView.getView();
        // False lets the web view load the outside page in place instead of handing it to the
        // screen.
        assertFalse(inner(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/b.html"));
        // History is pushed onto the shadow directly so the back press has an app page to return
        // to; while the outside page is current, the bridge is absent.
        inner(activity).pushEntryToHistory(PAGE);
        inner(activity).pushEntryToHistory("https://www.example.org/b.html");
        assertNull(inner(activity).getJavascriptInterface(HvmBaseWebViewJsInterface.JS_BRIDGE));
        // Going back to the app page registers the bridge again.
        activity.onBackPressed();
        assertNotNull(inner(activity).getJavascriptInterface(HvmBaseWebViewJsInterface.JS_BRIDGE));
    }

    @Test
    public void bridgeCallRunsTheRegisteredService() {
        PageActivity activity = open(PAGE);
        // The message names the service, its params and the window function to call back.
        callBridge(activity, "{\"func\":\"copyToPasteboard\",\"params\":{\"content\":\"HI-8848\"},\"jsCallbackFunName\":\"copied\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HI-8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The callback is evaluated as window.<name>(...), here with 1 and the copied text.
        assertEquals("window.copied(1,'HI-8848')", inner(activity).getLastEvaluatedJavascript());
        assertEquals("copyToPasteboard", activity.statistics.get(0));
    }

    @Test
    public void unknownBridgeCallIsRecordedAsFailed() {
        PageActivity activity = open(PAGE);
        // An unknown func still reaches jsStatistics, with a throwable, so it is recorded with the
        // failed suffix.
        callBridge(activity, "{\"func\":\"noSuchMethod\",\"params\":{}}");
        assertEquals("noSuchMethod failed", activity.statistics.get(0));
    }

    @Test
    public void pageSetsToolbarButtonsAndHearsTaps() {
        PageActivity activity = open(PAGE);
        // navigationActions sets the title and turns each action into a right toolbar button; the
        // action's key is what the callback receives when that button is tapped.
        callBridge(activity, "{\"func\":\"navigationActions\",\"params\":{\"title\":\"我的订单\","
                + "\"actions\":[{\"name\":\"筛选\",\"key\":\"filter\"}]},\"jsCallbackFunName\":\"onNav\"}");
        TextView right = activity.findViewById(R.id.icon_bar_right1);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("筛选", right.getText().toString());
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        right.performClick();
        // The tap's callback is posted to the main looper, so it is idled before the script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onNav('filter')", inner(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void pageCanCloseItsScreen() {
        PageActivity activity = open(PAGE);
        callBridge(activity, "{\"func\":\"pageClose\"}");
        assertTrue(activity.isFinishing());
        // After pageClose the screen is finishing and isValid reports false.
        assertFalse(activity.isValid());
    }

    @Test
    public void appLinksGoToTheScreenAndOtherSitesLoadInPlace() {
        PageActivity activity = open(PAGE);
        android.webkit.WebViewClient client = inner(activity).getWebViewClient();
        android.webkit.WebView view = (android.webkit.WebView) activity.vYtWebView.getView();
        // App-scheme links go to performShouldOverrideUrlLoading and are consumed; outside https
        // links are left to the web view.
        assertTrue(client.shouldOverrideUrlLoading(view, "hipacapp://mall/Detail?itemId=7"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://www.example.org/b.html"));
        assertEquals("hipacapp://mall/Detail?itemId=7", activity.links.get(0));
    }

    @Test
    public void titleFollowsThePage() {
        PageActivity activity = open(PAGE);
        android.webkit.WebChromeClient chrome = inner(activity).getWebChromeClient();
        // The chrome client is called directly, as the web view would when the page's title
        // arrives.
        chrome.onReceivedTitle((android.webkit.WebView) activity.vYtWebView.getView(), "店铺首页");
        assertEquals("店铺首页", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
    }

    @Test
    public void appVersionGoesBackToThePage() {
        PageActivity activity = open(PAGE);
        callBridge(activity, "{\"func\":\"getAppVersion\",\"jsCallbackFunName\":\"onVersion\"}");
        // The expected version comes from AppUtil, so the test does not hard-code it.
        assertEquals("window.onVersion('" + com.yt.utils.AppUtil.getVersionName() + "')", inner(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void callPhoneOpensTheDialerButNotWithoutANumber() {
        PageActivity activity = open(PAGE);
        // An empty mobile starts no activity.
        callBridge(activity, "{\"func\":\"callPhone\",\"params\":{\"mobile\":\"\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        callBridge(activity, "{\"func\":\"callPhone\",\"params\":{\"mobile\":\"4001002000\"}}");
        // A number opens the dialer with a tel: URI rather than placing the call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001002000", dial.getData().toString());
    }

    @Test
    public void pageCanReloadItself() {
        PageActivity activity = open(PAGE);
        callBridge(activity, "{\"func\":\"pageRefresh\"}");
        // pageRefresh reloads the web view exactly once.
        assertEquals(1, inner(activity).getReloadInvocations());
    }

    @Test
    public void commonAlertAnswersWithTheButtonTapped() {
        PageActivity activity = open(PAGE);
        // The alert's buttons map to the onOk and onCancel function names; tapping the ok button
        // evaluates the onOk function with no arguments.
        callBridge(activity, "{\"func\":\"commonAlert\",\"params\":{\"title\":\"提示\",\"content\":\"确认删除该地址?\","
                + "\"cancelText\":\"取消\",\"okText\":\"删除\",\"onOk\":\"doDelete\",\"onCancel\":\"keep\"}}");
        // The latest dialog is the alert the bridge just showed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "确认删除该地址?"));
        find(root, TextView.class, "删除").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.doDelete()", inner(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void addressSelectorAnswersWithThePickedRegion() {
        // Seeds the process-wide area cache by parent id: root "0" holds two provinces, the second
        // has one city and that city one district, so the selector needs no network.
        com.zalrerio.address.AddressConstant areas = com.zalrerio.address.AddressConstant.getInstance();
        areas.setAreaList("0", java.util.Arrays.asList(new com.zalrerio.address.bean.AreaBean("11", "北京市"),
                new com.zalrerio.address.bean.AreaBean("33", "浙江省")));
        areas.setAreaList("33", java.util.Collections.singletonList(new com.zalrerio.address.bean.AreaBean("3301", "杭州市")));
        areas.setAreaList("3301", java.util.Collections.singletonList(new com.zalrerio.address.bean.AreaBean("330106", "西湖区")));
        PageActivity activity = open(PAGE);
        // With isFourAddress false the picker closes after the third pick, as the clicks below
        // show; type comes back unchanged in the answer.
        callBridge(activity, "{\"func\":\"addressSelector\",\"params\":{\"type\":1,\"isFourAddress\":false},\"jsCallbackFunName\":\"onArea\"}");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class, null);
        assertEquals(2, list.getAdapter().getCount());
        // Picking position 1, the second province, replaces the list with its cities, so position
        // 0 is now its only city; the next two picks choose that city and then its district.
        list.performItemClick(null, 1, 1);
        assertEquals("杭州市", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        String js = inner(activity).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.onArea('{"));
        // The callback argument is a JSON string in quotes; the text from the first { to the last
        // } is parsed to check the ids, the name and the echoed type.
        com.google.gson.JsonObject area = new com.google.gson.Gson().fromJson(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1), com.google.gson.JsonObject.class);
        assertEquals("33", area.get("provinceId").getAsString());
        assertEquals("杭州市", area.get("cityName").getAsString());
        assertEquals("330106", area.get("districtId").getAsString());
        assertEquals(1, area.get("type").getAsInt());
        // the areas above are made up: drop them from the process-wide cache for the tests after this one
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zalrerio.address.AddressConstant.class, "mInstance", null);
    }

    /**
     * Polls up to 100 rounds 50 ms apart, about five seconds, idling the main looper each round
     * because the answer may come from work off the main thread; returns the first script starting
     * with prefix, or on timeout whatever was evaluated last, so the caller's assertion shows it.
     */
    private static String awaitScript(PageActivity activity, String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = inner(activity).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(prefix)) {
                return js;
            }
            Thread.sleep(50);
        }
        return inner(activity).getLastEvaluatedJavascript();
    }

    @Test
    public void ajaxCallOfThePageIsMadeNativelyAgainstTheBackend() throws Exception {
        // Port 0 lets the server take a free port; the last character of baseUrl is dropped to
        // form the origin.
        backend.BackendServer server = backend.BackendServer.start(0);
        String origin = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        // The origin property points the app's calls at this server; it is cleared in finally so
        // later tests go back to the default.
        System.setProperty(com.yt.env.EnvHelper.ORIGIN_PROPERTY, origin);
        try {
            PageActivity activity = open(origin + "/h5/shop/index.html");
            HvmBaseWebViewJsInterface bridge = (HvmBaseWebViewJsInterface) activity.vYtWebView.mJavascriptInterfaces
                    .get(HvmBaseWebViewJsInterface.JS_BRIDGE);
            // onAjaxRequest makes the call natively; the url is a versioned API name resolved
            // against the origin.
            bridge.onAjaxRequest("{\"url\":\"1.0.0/zalrerio.mall.getShopInfo\",\"type\":\"POST\",\"data\":{},"
                    + "\"jsCallbackFunName\":\"onShop\"}");
            String js = awaitScript(activity, "window.onShop(");
            // No user is signed in here, so the server answers with its not-logged-in code, which
            // still shows the request reached it.
            assertTrue(js, js.contains("\"code\":" + backend.BackendServer.NOT_LOGGED_IN));
            // The script ends by deleting the callback from window, so each callback is answered
            // once.
            assertTrue(js, js.endsWith("delete window.onShop"));
        } finally {
            System.clearProperty(com.yt.env.EnvHelper.ORIGIN_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void ajaxCallPreloadedForThePageIsAnsweredFromThePreload() throws Exception {
        PageActivity activity = open(PAGE);
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("itemId", 7);
        cn.zalrerio.vm.webview.pre.PreAjaxRequest preloaded = new cn.zalrerio.vm.webview.pre.PreAjaxRequest();
        // Registers the preload under the same sorted key the bridge builds from this url, method
        // and data, so the page's call finds it.
        cn.zalrerio.vm.webview.pre.PreAjaxRespData.INSTANCE.preRequest(
                HvmWebViewUtil.createPreSortKey("1.0.0/item.detail", "POST", data), preloaded);
        HvmBaseWebViewJsInterface bridge = (HvmBaseWebViewJsInterface) activity.vYtWebView.mJavascriptInterfaces
                .get(HvmBaseWebViewJsInterface.JS_BRIDGE);
        bridge.onAjaxRequest("{\"url\":\"1.0.0/item.detail\",\"type\":\"POST\",\"data\":{\"itemId\":7},"
                + "\"jsCallbackFunName\":\"onItem\"}");
        // Completing only after the page asked shows the call waits on the preload; the body
        // reaches the callback as a raw JSON object, not a quoted string.
        preloaded.complete(cn.zalrerio.vm.webview.pre.PreAjaxRequest.Status.SUCCESS, "{\"itemName\":\"铅笔\"}");
        assertEquals("window.onItem({\"itemName\":\"铅笔\"}); delete window.onItem", awaitScript(activity, "window.onItem("));
    }

    /** A web tab: the page at argument "url"; its host supplies the loading and status layers. */
    public static class TabPage extends HvmBaseWebViewFragment {
        /**
         * The loading and status layers are no-ops, so the tab runs without them.
         */
        @Override
        public void showLoading(boolean cancelable) {
        }

        @Override
        public void showLoading(int containerId, boolean cancelable) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showStatus(cn.zalrerio.vm.base.StatusLayer.Status status, String message) {
        }

        @Override
        public void showStatus(cn.zalrerio.vm.base.StatusLayer.Status status, int containerId, String message) {
        }
    }

    @Test
    public void webTabLoadsItsPageAndRunsBridgeCalls() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        TabPage tab = new TabPage();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("url", PAGE);
        tab.setArguments(args);
        // commitNow brings the fragment to its view at once, so the web view has started loading
        // when the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowWebView web = shadowOf((android.webkit.WebView) tab.vYtWebView.getView());
        assertTrue(web.getLastLoadedUrl().startsWith(PAGE));
        ((HvmBaseWebViewJsInterface) tab.vYtWebView.mJavascriptInterfaces.get(HvmBaseWebViewJsInterface.JS_BRIDGE))
                .jsMethod("{\"func\":\"pageClose\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // pageClose in a tab finishes the hosting activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void withoutNetworkThePromptShowsAndReloadLoadsLater() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored, then cleared so the screen opens
        // offline.
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PageActivity activity = open(PAGE);
        View layer = activity.findViewById(R.id.hvm_web_no_network);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals("亲，请确认网络已经连接", ((TextView) activity.findViewById(R.id.no_network_text)).getText().toString());
        // Nothing was loaded while offline.
        assertNull(inner(activity).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(active);
        // With the network back, the reload button hides the prompt and loads the page.
        activity.findViewById(R.id.reload_button).performClick();
        assertEquals(View.GONE, layer.getVisibility());
        assertTrue(inner(activity).getLastLoadedUrl().startsWith(PAGE));
    }

    @Test
    public void singlePageLinkReturnsToTheOpenPageClosingThoseAbove() {
        PageActivity list = open(PAGE);
        PageActivity detail = open("https://m.zalrerio.cn/shop/detail.html?id=3");
        // No open screen holds other.html, so pageSingle returns false and closes nothing.
        assertFalse(HvmWebViewUtil.pageSingle("https://m.zalrerio.cn/shop/other.html?pageSingle=true"));
        // The link's page is the first screen, so the screen above it is finished and the first
        // one stays.
        assertTrue(HvmWebViewUtil.pageSingle(PAGE + "?pageSingle=true"));
        assertTrue(detail.isFinishing());
        assertFalse(list.isFinishing());
    }
}
