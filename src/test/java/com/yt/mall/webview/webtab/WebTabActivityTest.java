/*
 * Drives WebTabActivity through a mall link against the local test server that ShopSession starts,
 * then checks which tab is current and which URL its WebView last loaded. Each test opens the page
 * with a link, a start index, a single title and a type. setUp signs in, derives the server origin
 * and builds a plain host activity that navigation starts from, and tearDown stops the session.
 * The loaded helper reads the pager's current fragment and then the shadow WebView's last loaded
 * URL, so assertions compare that URL's prefix against the origin.
 */
package com.yt.mall.webview.webtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.yt.mall.webview.fragment.WebTabFragment;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The multi-tab web page shows the tabs the server configured for its type, one web page each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebTabActivityTest {

    private ShopSession session;
    private String origin;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Signing in starts the session's server, and every expected page URL below is prefixed
        // with the origin built from its port.
        session = ShopSession.signIn("13800000001");
        origin = "http://127.0.0.1:" + session.server.port();
        // setup() takes the host through create, start and resume so it can start the activity
        // that the link targets.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The link and title are encoded so their slashes, colon and Chinese characters stay single
     * query values; the result is whatever activity the navigation started, cast to
     * WebTabActivity.
     */
    private WebTabActivity open(String type, String index) {
        Nav.from(host).to("hipacapp://mall/WebTab?link=" + Uri.encode(origin + "/h5/tab/hot.html") + "&index=" + index
                + "&titles=" + Uri.encode("热卖") + "&type=" + type);
        return (WebTabActivity) ShopSession.next(host);
    }

    private static String loaded(WebTabActivity activity) {
        // assertNotNull fails when the pager has no current fragment yet, so callers wait for the
        // tabs first.
        WebTabFragment tab = (WebTabFragment) ((YTFragmentTabView) activity.findViewById(com.yt.mall.webview.R.id.home_viewpager)).getCurrentFragment();
        assertNotNull(tab);
        return shadowOf((android.webkit.WebView) tab.getWebView().getView()).getLastLoadedUrl();
    }

    @Test
    public void configuredTabsShowWithTheEnteredOneOpen() {
        // With type shopAct and index "1", the configured second tab, new.html, is expected to be
        // open, while the entered title 热卖 is still shown.
        WebTabActivity activity = open("shopAct", "1");
        // "上新" appears only once the tab config has been applied, so waiting for it means the tabs
        // are built.
        ShopSession.waitFor("the configured tabs", () -> ShopSession.shows(activity, "上新"));
        assertTrue(ShopSession.shows(activity, "热卖"));
        assertTrue(loaded(activity), loaded(activity).startsWith(origin + "/h5/tab/new.html"));
        ((android.view.View) ShopSession.text(activity.getWindow().getDecorView(), "热卖").getParent()).performClick();
        // After a click on the view that contains the 热卖 label, hot.html loads and the container
        // reports index 0, so 热卖 is the first configured tab.
        assertTrue(loaded(activity), loaded(activity).startsWith(origin + "/h5/tab/hot.html"));
        assertEquals(0, ((TabButtonContainer) activity.findViewById(com.yt.mall.webview.R.id.home_tab_container)).getCurrentTab());
    }

    @Test
    public void withoutTheTabConfigTheLinkAloneShows() {
        // Type "other" has no tab config, so only the link itself, hot.html, is expected as a
        // single tab, even with index "1".
        WebTabActivity activity = open("other", "1");
        // There is no configured title to wait for, so the test waits until the pager holds a
        // fragment.
        ShopSession.waitFor("the single tab", () -> ((YTFragmentTabView) activity.findViewById(com.yt.mall.webview.R.id.home_viewpager)).getCurrentFragment() != null);
        assertTrue(ShopSession.shows(activity, "热卖"));
        assertTrue(loaded(activity), loaded(activity).startsWith(origin + "/h5/tab/hot.html"));
    }

    @Test
    public void pageSwitchesTheTabThroughTheBridge() {
        WebTabActivity activity = open("shopAct", "0");
        ShopSession.waitFor("the configured tabs", () -> ShopSession.shows(activity, "上新"));
        WebTabFragment tab = (WebTabFragment) ((YTFragmentTabView) activity.findViewById(com.yt.mall.webview.R.id.home_viewpager)).getCurrentFragment();
        // The bridge is looked up among the web view's registered JavaScript interfaces under the
        // name MallJsBridge.
        com.yt.mall.webview.WebViewJsInterface bridge = (com.yt.mall.webview.WebViewJsInterface)
                ((com.yt.kit.webview.YtWebView) tab.getWebView()).mJavascriptInterfaces.get("MallJsBridge");
        // The message names the function tabSelectedIndex and passes the index as a string; "1"
        // selects the tab with new.html.
        bridge.jsMethod("{\"func\":\"tabSelectedIndex\",\"params\":{\"index\":\"1\"}}");
        ShopSession.waitFor("the second tab", () -> loaded(activity).startsWith(origin + "/h5/tab/new.html"));
        // Index 5 lies beyond the configured tabs, and the assertion below expects the selection
        // to stay at 1.
        bridge.jsMethod("{\"func\":\"tabSelectedIndex\",\"params\":{\"index\":\"5\"}}");
        // Idling the main looper runs any posted tab switch before the index is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((TabButtonContainer) activity.findViewById(com.yt.mall.webview.R.id.home_tab_container)).getCurrentTab());
    }
}
