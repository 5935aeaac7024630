/*
 * Opens the LaiDianBa web app through its legacy route with a signed-in session, then checks what
 * its WebView and JS bridge do. open() runs onApplicationCreate on each MainAppLike module found
 * through ModuleBridgeHelper, routes from a host activity and waits for the WebView to load a URL.
 * web() fetches that WebView as the first child of its container. The tests cover the loaded
 * address and the SSL warning, in-app versus outside link handling, and bridge calls for sharing,
 * item lists, a long press on an image and session expiry. They also cover the page's buttons
 * under the WebPages shadow.
 */
package com.zalrerio.laidianba;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.melriza.WebPages;
import com.yt.mall.webview.WebViewContainerActivity;
import com.zalrerio.laidianba.ui.LaiDianBaActivity;
import com.zalrerio.nav.Nav;
import com.zalrerio.search.SearchResultActivity;
import com.zalrerio.ybridge.protocols.ModuleApplication;
import com.zalrerio.ybridge.util.ModuleBridgeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.ShopSession;

/** The 来店吧 legacy path opens its web app at the address the backend signs for the shop; its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class LaiDianBaTest {
    /**
     * Set by setUp for each test and stopped by tearDown; the tests build expected addresses from
     * its server's base URL.
     */
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Activity open() {
        // Only MainAppLike modules are initialised, and this runs again on every open call.
        for (ModuleApplication m : ModuleBridgeHelper.get(ModuleApplication.class)) {
            if (m instanceof MainAppLike) m.onApplicationCreate(RuntimeEnvironment.getApplication());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // link=coupon becomes the path parameter of the loaded URL, as the first test asserts.
        Nav.from(host).to("hipacapp://mall/Laidianba?link=coupon");
        Activity page = next(host);
        assertEquals(LaiDianBaActivity.class, page.getClass());
        // Waits until the WebView has loaded some URL, which the tests then read.
        waitFor(page, "the web app", () -> shadowOf(web(page)).getLastLoadedUrl() != null);
        return page;
    }

    private static WebView web(Activity page) {
        // The WebView is looked up on each call because the container can hold a new one after a
        // reload, as bridgeAnswersThePage checks.
        return (WebView) ((ViewGroup) page.findViewById(R.id.webview_parent_container)).getChildAt(0);
    }

    @Test
    public void legacyPathOpensTheWebAppForTheShop() {
        Activity page = open();
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // startsWith, so anything appended after the path does not break the check.
        assertTrue(url, url.startsWith(session.server.baseUrl() + "h5/laidianba?shopId=2001&path=coupon"));

        // Wi-Fi is set before the SSL error, so the page shows the Wi-Fi form of the warning
        // checked below.
        shadowOf(page.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A bare handler subclass is enough, since only the text the page shows is checked.
        shadowOf(web(page)).getWebViewClient().onReceivedSslError(web(page), new SslErrorHandler() {
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("h5", "unknown", new Date(), new Date()), url));
        assertTrue(shows(page, "当前WIFI网络可能存在安全问题，建议切换网络后访问。如果您充分了解安全风险，可继续访问?"));
    }

    /** A link to the web app's own site loads in its view; one to another site opens in the app's web page, away from LdbJsBridge. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheWebApp() {
        Activity page = open();
        WebView web = web(page);
        String shop = session.server.baseUrl() + "h5/laidianba/shop?shopId=2001";
        // The app's own site returns true and loads in this view, so the last loaded URL becomes
        // the shop address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shop));
        assertEquals(shop, shadowOf(web).getLastLoadedUrl());

        // Another site also returns true but is not loaded here; the last loaded URL stays the
        // shop address while an activity is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/today.html"));
        assertEquals(shop, shadowOf(web).getLastLoadedUrl());
        waitFor(page, "the web page", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(WebViewContainerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the page sends over LdbJsBridge: app info, shares, an item list, a long press on a photo, an expired session. */
    @Test
    public void bridgeAnswersThePage() {
        Activity page = open();
        WebView web = web(page);
        // The object registered under JS_BRIDGE, the one page script calls.
        LaiDianBaJsInterface js = (LaiDianBaJsInterface) shadowOf(web).getJavascriptInterface(LaiDianBaJsInterface.JS_BRIDGE);
        assertTrue(js.getAppInfo(), js.getAppInfo().contains("\"platform\":\"android\""));

        // With the path and id empty, the share is refused with a toast before the call returns.
        js.shareToMiniProgram("Sunny", "到店领券", "", "", "", "", "", 0);
        assertEquals("参数异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        js.shareToMiniProgram("Sunny", "到店领券", "", "pages/coupon", "", "", "gh_ldb", 0);
        // The valid share reports back by evaluating shareToMiniProgramResult in the page, with
        // false in this environment.
        waitFor(page, "the share result", () -> "javascript:shareToMiniProgramResult(false)".equals(shadowOf(web).getLastEvaluatedJavascript()));

        // An unknown activity code gets a toast; the known one below opens the search results.
        js.gotoItemList("NOPE");
        waitFor(page, "the refusal", () -> "活动不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
        js.gotoItemList("LDB01");
        waitFor(page, "the item list", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(SearchResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        String poster = session.server.baseUrl() + "img/poster.png";
        // Makes the long press read as one on an image at this address.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, poster));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        // The long press shows a dialog, and its copy item puts the image address on the
        // clipboard.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        assertEquals(poster, page.getSystemService(ClipboardManager.class).getText().toString());

        // The alert's positive button reloads the app, leaving a new WebView in the container;
        // hence the identity check below.
        js.SessionInvalid();
        waitFor(page, "the expiry notice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登入认证失败!") != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page, "the web app again", () -> web(page) != web && shadowOf(web(page)).getLastLoadedUrl() != null);
    }

    /**
     * The page's actions are buttons that a tap reaches: 分享给好友 and 分享小程序 hand the share to WeChat (not installed
     * here, so the mini program's result comes back failed), 查看活动商品 opens the card's goods.
     */
    @Test
    @Config(shadows = WebPages.Shadow.class)
    public void pageButtonsShareAndOpenTheCard() {
        Activity page = open();
        // Waits for the card count so the page content is there before any button is clicked.
        waitFor(page, "the page", () -> shows(page, "1个活动"));
        List<View> windows = Collections.singletonList(page.getWindow().getDecorView());
        // WebPages.click returns whether a matching button was found and tapped.
        assertTrue(WebPages.click(windows, page, "分享给好友"));
        assertTrue(WebPages.click(windows, page, "分享小程序"));
        // The failure text shows once the mini program's failed result comes back.
        waitFor(page, "the share result", () -> shows(page, "小程序分享失败"));
        assertTrue(WebPages.click(windows, page, "查看活动商品"));
        waitFor(page, "the item list", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(SearchResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
