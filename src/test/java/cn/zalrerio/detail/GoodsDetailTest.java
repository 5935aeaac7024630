/*
 * Tests the goods detail route with a signed-in session, starting each link from a bare host
 * activity. They cover the name, price, store block and favourite toggle; the more menu's entries
 * stacked in order and opening the favourites list; a missing item's message filling the page; a
 * link without goods ignored while params may name them; and a poster passing both its pictures.
 * The H5 test plays the page script: it calls the MallJsBridge interface as the page would and
 * answers the app's evaluated scripts through ShadowWebView callbacks.
 */
package cn.zalrerio.detail;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yt.constant.SysConfig;
import com.yt.mall.sku.SkuSortActivity;
import com.yt.mall.webview.WebViewJsInterface;
import com.yt.mall.webview.fragment.DetailWebView;
import com.yt.mall.webview.fragment.DetailWebViewFragment;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.ShopSession;

/** The goods detail page built from the stand-in's goods record and a missing item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class GoodsDetailTest {
    private ShopSession session;
    /**
     * A bare activity built fresh for each test, from which the routes are started.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The flag is static, so it is reset after every test and a test that turns it on cannot
        // affect later tests.
        SysConfig.LOGGING_ENABLED = false;
        session.stop();
    }

    @Test
    public void detailShowsNamePriceAndSpecs() {
        Nav.from(host).to("/Detail?itemId=50001&storeId=3001");
        Activity page = next(host);
        assertEquals(GoodsDetailActivity.class, page.getClass());
        waitFor(page, "the detail", () -> shows(page, "Sunny Gold Infant Formula 800g") && shows(page, "198"));
        waitFor(page, "the store block and its goods", () -> shows(page, "Sunny Milk Supplier") && shows(page, "Sunny Follow-on Formula 800g"));
        // The label shows the item is already a favourite; tapping it must turn the label into the
        // add-favourite text.
        tap(page, "已收藏");
        waitFor(page, "the favourite taken off", () -> shows(page, "添加收藏"));
        assertEquals(2, session.server.store.where("favorites", "userId", "10001").size());
    }

    @Test
    public void moreListsItsEntriesOneUnderAnotherAndOpensFavorites() {
        Nav.from(host).to("/Detail?itemId=50001&storeId=3001");
        Activity page = next(host);
        View title = page.findViewById(R.id.header1);
        // Both the more button and its count badge must be shown before it is clicked.
        waitFor(page, "更多 and its count", () -> title.findViewById(R.id.see_more).isShown() && title.findViewById(R.id.badge).isShown());
        title.findViewById(R.id.see_more).performClick();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.container);
        // A height above 0 means the list is laid out, so the screen positions read below are
        // meaningful.
        waitFor(page, "the entries", () -> list.getChildCount() == 4 && list.getHeight() > 0);
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.badge)).getText().toString());
        int[] above = new int[2], below = new int[2];
        // For each adjacent pair, the later entry's text must start at or below the earlier one's
        // top plus its height; with the first at y 100 and 40 high, the second must start at 140
        // or lower.
        for (int i = 1; i < 4; i++) {
            View word = list.getChildAt(i - 1).findViewById(R.id.text), after = list.getChildAt(i).findViewById(R.id.text);
            word.getLocationOnScreen(above);
            after.getLocationOnScreen(below);
            assertTrue("entry " + i + " stands under the one before", below[1] >= above[1] + word.getHeight());
        }
        list.getChildAt(3).performClick();
        // The favourites screen is matched by class name.
        assertEquals("com.yt.favorites.OftenBuyListActivity", next(page).getClass().getName());
    }

    @Test
    public void unknownGoodsShowsTheServersMessage() {
        Nav.from(host).to("/Detail?itemId=59999&storeId=3001");
        Activity page = next(host);
        waitFor(page, "the error", () -> shows(page, "商品不存在或已下架"));
        View empty = (View) text(page.getWindow().getDecorView(), "商品不存在或已下架").getParent();
        // The message's container must be as tall as the content area.
        assertEquals("the message has the page to itself", page.findViewById(android.R.id.content).getHeight(), empty.getHeight());
        tap(page, "返回");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkWithoutGoodsOpensNothingAndParamsMayNameTheGoods() {
        Nav.from(host).to("/Detail?storeId=3001");
        // With no item id the route starts no activity.
        assertNull(shadowOf(host).peekNextStartedActivity());
        // The params value is URI-encoded JSON whose goodsId supplies the item instead of itemId.
        Nav.from(host).to("/Detail?storeId=3001&params=" + android.net.Uri.encode("{\"goodsId\":50001,\"sourceFrom\":3}"));
        Activity page = next(host);
        waitFor(page, "the detail", () -> shows(page, "Sunny Gold Infant Formula 800g"));
    }

    @Test
    public void aPosterOfTwoPicturesOpensBothPictures() {
        // The poster record is changed in the store before the page opens, so the page loads it
        // tied to item 50002 with a second picture.
        com.google.gson.JsonObject poster = session.server.store.find("materialPosts", "id", "9303");
        poster.addProperty("itemId", "50002");
        poster.getAsJsonArray("pictures").add(session.server.store.base + "img/material/9305a.png");
        Nav.from(host).to("/Detail?itemId=50002&storeId=3001");
        Activity page = next(host);
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.goods_detail_ry);
        // The poster may sit below the first screen, so each poll scrolls the list 200 pixels
        // until it is shown.
        waitFor(page, "the poster", () -> {
            View shown = page.findViewById(R.id.poster);
            if (shown != null && shown.isShown()) return true;
            list.scrollBy(0, 200);
            return false;
        });
        page.findViewById(R.id.poster).performClick();
        // The picture viewer must get both URLs, the record's own picture first and the added one
        // second.
        assertEquals(java.util.Arrays.asList(session.server.store.base + "img/material/9303.png", session.server.store.base + "img/material/9305a.png"),
                shadowOf(page).getNextStartedActivity().getStringArrayListExtra("bigUrls"));
    }

    /** The H5 part's web view, whose page script the test plays. */
    private static DetailWebView h5(Activity page) {
        // The H5 part is the fragment in h5_container, and its web view is taken from it.
        return ((DetailWebViewFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(R.id.h5_container)).getWebView();
    }

    /** The page's script answers the app's last call to it. */
    private static void pageAnswers(ShadowWebView h5, String script, String value) {
        // The last evaluated script doubles as the failure message, and must begin with the
        // javascript: prefix and the expected call.
        assertTrue(h5.getLastEvaluatedJavascript(), h5.getLastEvaluatedJavascript().startsWith("javascript:" + script));
        // Delivers the value as the result of that evaluateJavascript call.
        h5.getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }

    /**
     * The H5 part's page as it loads: it sends detailInit through MallJsBridge (bridged for the stand-in's page only
     * with SysConfig.LOGGING_ENABLED, as in debug builds), and its detailInit answers true to the data the app hands it.
     */
    public static ShadowWebView h5Ready(Activity page) {
        ShadowWebView h5 = shadowOf((android.webkit.WebView) h5(page).getView());
        ((WebViewJsInterface) h5.getJavascriptInterface("MallJsBridge")).jsMethod("{\"func\":\"detailInit\"}");
        // The app answers detailInit asynchronously, so the web view is polled until that call is
        // evaluated.
        waitFor(page, "detailInit", () -> String.valueOf(h5.getLastEvaluatedJavascript()).contains("detailInit('"));
        pageAnswers(h5, "detailInit('", "true");
        return h5;
    }

    @Test
    public void bottomBarWaitsForTheH5PageThenComparesOffersAndAddsToCart() {
        // Reset in tearDown.
        SysConfig.LOGGING_ENABLED = true;
        Nav.from(host).to("/Detail?itemId=50001&storeId=3001");
        Activity page = next(host);
        waitFor(page, "the bottom bar", () -> shows(page, "比价") && shows(page, "加入购物车"));
        tap(page, "比价");
        // Before the H5 page has reported detailInit, comparing offers opens nothing.
        assertNull(shadowOf(page).peekNextStartedActivity());

        ShadowWebView h5 = h5Ready(page);
        tap(page, "比价");
        Activity offers = next(page);
        assertEquals(SkuSortActivity.class, offers.getClass());
        waitFor(offers, "the offers", () -> shows(offers, "生产日期: 2026-06-01"));

        tap(page, "加入购物车");
        // Adding to cart first asks the page script through detailButtonHandle('ADD_TO_CART');
        // answering true lets the app show the H5 sheet.
        pageAnswers(h5, "detailButtonHandle('ADD_TO_CART')", "true");
        waitFor(page, "the H5 sheet", () -> h5(page).getVisibility() == View.VISIBLE);
        // A cart request as the page would send it, with %d as the item count: 0 must be refused
        // and 2 must add a cart line.
        String form = "{\"url\":\"1.0.0/zalrerio.buy.cart.putItem\",\"data\":{\"cartItemForm\":{\"itemId\":\"50001\","
                + "\"skuList\":[{\"skuOuterBizId\":\"500012\",\"itemCount\":%d}]}},\"jsCallbackFunName\":\"onCart\"}";
        // The count is taken first, so the check depends only on the one line this test adds.
        int before = lines();
        WebViewJsInterface bridge = (WebViewJsInterface) h5.getJavascriptInterface("MallJsBridge");
        bridge.onAjaxRequest(String.format(form, 0));
        // The refusal reaches the page as an evaluated script carrying the message.
        waitFor(page, "the refusal", () -> String.valueOf(h5.getLastEvaluatedJavascript()).contains("请选择规格和数量"));
        bridge.onAjaxRequest(String.format(form, 2));
        // The request with a count of 2 adds exactly one line for sku 500012.
        waitFor(page, "the cart line", () -> lines() == before + 1);
    }

    private int lines() {
        // Counted while holding the store's monitor, the lock also taken around the store in the
        // transition test.
        synchronized (session.server.store) {
            return session.server.store.where("cart", "skuId", "500012").size();
        }
    }
}
