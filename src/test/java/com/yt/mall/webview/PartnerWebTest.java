package com.yt.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yt.kit.webview.YtWebView;
import com.yt.kit.webview.YtWebViewJsInterface;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import backend.ShopSession;

/** The JD, Xyd, Minsheng and Xiaomi partner pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PartnerWebTest {

    private ShopSession session;
    private String origin;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // Backend origin used to build page links and to match the URLs the web views load.
        origin = "http://127.0.0.1:" + session.server.port();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Shadow of the container's underlying android WebView, from which the last loaded URL,
     * evaluated script and client are read.
     */
    private static ShadowWebView web(WebViewContainerActivity activity) {
        return shadowOf((android.webkit.WebView) activity.getWebView().getView());
    }

    @Test
    public void jdPageHasItsAjaxCallsMadeNatively() {
        // The page link is URI-encoded so it stays one query value; channel=jd must still reach
        // the loaded URL.
        Nav.from(host).to("hipacapp://mall/JdWeb?link=" + Uri.encode(origin + "/h5/jd/index.html") + "&channel=jd");
        JdWebActivity jd = (JdWebActivity) ShopSession.next(host);
        String loaded = web(jd).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(origin + "/h5/jd/index.html") && loaded.contains("channel=jd"));
        // Takes the bridge registered under YtWebViewJsInterface.JS_BRIDGE and calls onAjaxRequest
        // as the page would, asking for getShopInfo with onShop as callback.
        JdWebJsInterface bridge = (JdWebJsInterface) ((YtWebView) jd.getWebView()).mJavascriptInterfaces.get(YtWebViewJsInterface.JS_BRIDGE);
        bridge.onAjaxRequest("{\"url\":\"1.0.0/zalrerio.mall.getShopInfo\",\"type\":\"POST\",\"data\":{},\"jsCallbackFunName\":\"onShop\"}");
        // The answer is evaluated asynchronously as a window.onShop call; the test then checks it
        // carries shopId 2001 and ends by deleting that callback.
        ShopSession.waitFor("the answer in the page", () -> String.valueOf(web(jd).getLastEvaluatedJavascript()).startsWith("window.onShop("));
        String js = web(jd).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"shopId\":\"2001\"") && js.endsWith("delete window.onShop"));
    }

    @Test
    public void xydPageHandsAlipayLinksToAlipay() {
        Nav.from(host).to("hipacapp://mall/XydWeb?link=" + Uri.encode(origin + "/h5/xyd/apply.html"));
        XydWebActivity xyd = (XydWebActivity) ShopSession.next(host);
        assertTrue(web(xyd).getLastLoadedUrl().startsWith(origin + "/h5/xyd/apply.html"));
        String alipay = "alipays://platformapi/startapp?appId=20000067";
        // The client must claim the alipays link (return true) and pass it on as an ACTION_VIEW
        // intent with the same data string.
        assertTrue(web(xyd).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) xyd.getWebView().getView(), alipay));
        Intent intent = shadowOf(xyd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(alipay, intent.getDataString());
    }

    @Test
    public void minshengPageOpensWithoutTheNavigationBar() {
        Nav.from(host).to("hipacapp://mall/MinShengWeb?url=" + Uri.encode(origin + "/h5/ms/loan.html") + "&channel=ms");
        WebViewContainerActivity page = (WebViewContainerActivity) ShopSession.next(host);
        String loaded = web(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(origin + "/h5/ms/loan.html") && loaded.contains("channel=ms"));
        // On the Minsheng route the web toolbar must be GONE.
        assertEquals(View.GONE, page.findViewById(R.id.hvm_web_toolbar).getVisibility());
    }

    @Test
    public void partnerLinksWithoutAPageOpenNothingAndASuffixWithoutAVersionOpensItsPage() {
        // Each route gets only channel=ms and no page link, so none may start an activity.
        for (String route : new String[]{"JdWeb", "XydWeb", "MinShengWeb"}) {
            Nav.from(host).to("hipacapp://mall/" + route + "?channel=ms");
            assertNull(route, shadowOf(host).getNextStartedActivity());
        }
        // A linkSuffix alone is enough for XydWeb; the loaded URL only has to contain /apply.html.
        Nav.from(host).to("hipacapp://mall/XydWeb?linkSuffix=apply.html");
        XydWebActivity xyd = (XydWebActivity) ShopSession.next(host);
        assertTrue(web(xyd).getLastLoadedUrl(), web(xyd).getLastLoadedUrl().contains("/apply.html"));
    }

    @Test
    public void xiaomiPageOpensThroughItsSdkAndNeedsALink() {
        // MiWeb starts the named SDK activity with the link as its url extra, and starts nothing
        // when the link is absent.
        Nav.from(host).to("hipacapp://mall/MiWeb?link=" + Uri.encode(origin + "/h5/mi/credit.html"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.xiaomi.mixiaojinsdk.activity.WebViewActivity", intent.getComponent().getClassName());
        assertEquals(origin + "/h5/mi/credit.html", intent.getStringExtra("url"));
        Nav.from(host).to("hipacapp://mall/MiWeb");
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
