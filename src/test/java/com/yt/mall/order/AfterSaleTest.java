/*
 * Covers refunds across the native order lists and the H5 pages served by the session's backend.
 * Native pages are checked on screen. The H5 pages loaded into the web view are fetched directly
 * by page(), which sends a GET, or a URL-encoded POST when given form data. list() builds the
 * order activity while holding the store's lock and idles the main looper briefly before waiting
 * for an expected text. The tests apply for a refund and find it in lists and detail pages, check
 * that a list opened for one order stays filtered on refresh, and check the refund detail link's
 * query parameters.
 */
package com.yt.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.refresh.SmartRefreshLayout;
import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.webview.WebViewContainerActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import backend.ShopSession;

/** A refund applied for on the after-sale page shows in the refund list and its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AfterSaleTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * A null form means GET; otherwise the form string is POSTed as the body. Returns the response
     * body as text, whatever the status.
     */
    private static String page(String url, String form) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url));
        if (form != null) b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * Returns the URL the container's web view last loaded, which names the H5 page and its query.
     */
    private static String loaded(Activity web) {
        return shadowOf((WebView) ((WebViewContainerActivity) web).getWebView().getView()).getLastLoadedUrl();
    }

    private Activity list(Intent intent, String shows) {
        Activity list;
        // Creation and a 50 ms idle of the main looper run while holding the store's monitor, so
        // backend code that synchronizes on the same store cannot run during that span.
        synchronized (session.server.store) {
            list = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The wait runs outside the lock, so backend requests that lock the store can be served
        // while it polls.
        ShopSession.waitFor(shows, () -> ShopSession.shows(list, shows));
        return list;
    }

    @Test
    public void aRefundAppliedForIsListedAndShown() throws Exception {
        // Extras state 0 and itemState 1 select the list whose order carries the apply-for-refund
        // button.
        Activity orders = list(new Intent().putExtra("state", 0).putExtra("itemState", 1), "Sunny Follow-on Formula 800g");
        ShopSession.text(orders.getWindow().getDecorView(), "申请退款").performClick();
        String apply = loaded(ShopSession.next(orders));
        assertTrue(apply, apply.contains("refund-apply.html?orderId=880004"));
        // The apply page must state the maximum refundable amount, 186.00.
        assertTrue(page(apply, null).contains("退款金额（最多¥186.00）"));
        // The reason is percent-encoded UTF-8; the reply must confirm the refund and carry its
        // number R70001, which is used below.
        String sent = page(apply, "orderId=880004&itemLineId=8800041&count=1&amount=186&reason=%E5%8F%91%E9%94%99%E8%B4%A7");
        assertTrue(sent, sent.contains("退款申请已提交") && sent.contains("R70001"));
        // A second application for the same item line must be refused while the first is in
        // progress.
        assertTrue(page(apply, "orderId=880004&itemLineId=8800041&count=1&amount=10&reason=x").contains("该商品已有处理中的退款申请"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/RefundDetail?refundNum=R70001");
        String detail = loaded(ShopSession.next(host));
        assertTrue(detail, detail.contains("refund-detail.html?refundNum=R70001"));
        assertTrue(page(detail, null).contains("待商家处理"));

        // state 2 opens the after-sale list, where the refund must show its pending status.
        Activity afterSale = list(new Intent().putExtra("state", 2), "待商家处理");
        assertTrue(ShopSession.shows(afterSale, "Sunny Follow-on Formula 800g") && ShopSession.shows(afterSale, "申请客服介入"));
        // Reuses the detail page's base URL to fetch the exchange detail page of a separate
        // exchange record.
        assertTrue(page(detail.replaceAll("refund-detail.html.*", "exchange-detail.html?exchangeId=X60001"), null).contains("尺码不合适"));
        // Only one refund exists for trade 880004 despite two POSTs, so the refused one stored
        // nothing.
        assertEquals(1, session.server.store.where("refunds", "tradeId", "880004").size());
    }

    /** The refund list opened for one order keeps to that order when it is pulled to refresh. */
    @Test
    public void theRefundListOfOneOrderKeepsToItOnRefresh() throws Exception {
        // Builds the apply URL from the store's base, so refunds can be created by POST without
        // the native flow.
        String apply = session.server.store.base + "h5/mall-app-hcs/1.0.0/refund-apply.html";
        page(apply, "orderId=880004&itemLineId=8800041&count=1&amount=10&reason=x");
        page(apply, "orderId=880001&itemLineId=8800011&count=1&amount=10&reason=x");
        Activity afterSale = list(new Intent().putExtra("state", 2).putExtra("refundTradeId", "880004"), "Sunny Follow-on Formula 800g");
        assertFalse(ShopSession.shows(afterSale, "Sunny Gold Infant Formula 800g"));

        // Changes the stored amount to 12, so showing ¥12.00 proves the list was refreshed.
        session.server.store.find("refunds", "tradeId", "880004").addProperty("amount", 12);
        // Only the refund fragments whose business type is 0 are refreshed.
        for (Fragment f : ((FragmentActivity) afterSale).getSupportFragmentManager().getFragments()) {
            if (f instanceof RefundOrderFragment && ((RefundOrderFragment) f).getBusinessType() == 0) {
                ((SmartRefreshLayout) f.getView().findViewById(R.id.refreshLayout)).autoRefresh();
            }
        }
        // Waits for either the new amount or the other order's product, so a refresh that loses
        // the filter also ends the wait and then fails the assertion below.
        ShopSession.waitFor(afterSale, "the refreshed list", () -> ShopSession.shows(afterSale, "¥12.00") || ShopSession.shows(afterSale, "Sunny Gold Infant Formula 800g"));
        assertFalse(ShopSession.shows(afterSale, "Sunny Gold Infant Formula 800g"));
    }

    @Test
    public void theShopRefundDetailLinkNamesTheRefundGoodsAndSource() {
        Uri link = Uri.parse(H5UrlMaker.getShopRefundDetail("R70001", 2));
        assertEquals("R70001", link.getQueryParameter("refundNum"));
        assertEquals("2", link.getQueryParameter("goodsIndex"));
        // The link must carry a source parameter that is present but empty.
        assertEquals("", link.getQueryParameter("source"));
    }
}
