/*
 * Tests cart checkout end to end against a local backend. A bare host activity navigates to the
 * cart, and the cart's submit opens a web page. That page is then fetched and posted over plain
 * HTTP, so the test can check the rendered totals and the rows left in the backend store. Each
 * test signs in a new ShopSession first and stops it afterwards. The coupon and stock tests skip
 * the UI and call the order page URL directly with their own query.
 */
package com.yt.mall.shoppingcart.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.yt.mall.shoppingcart.R;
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

import backend.ShopSession;

/** Settling the cart opens the order-confirm page, whose submission makes unpaid orders from the lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckoutTest {

    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // A bare Activity only serves as the starting point that Nav navigates from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Sends a GET when form is null, otherwise a form-encoded POST of form, and returns the body
     * text whatever the status code; a new HttpClient is built for each call.
     */
    private static String get(String url, String form) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url));
        if (form != null) b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void settlingTheCartMakesAnUnpaidOrderOfItsLines() throws Exception {
        Nav.from(host).to("hipacapp://mall/ShopCart?sourceFrom=web");
        Activity cart = ShopSession.next(host);
        ShopSession.waitFor("the cart lines", () -> ShopSession.shows(cart, "Sunny Gold Infant Formula 800g"));
        // Checking every line first makes the total and the submit cover all cart lines, so the
        // 396.00 here is the same amount the order must carry below.
        cart.findViewById(R.id.vShopCarCheckAll).performClick();
        assertTrue(ShopSession.shows(cart, "合计： ¥396.00"));
        cart.findViewById(R.id.vShopCarSubmit).performClick();

        WebViewContainerActivity page = (WebViewContainerActivity) ShopSession.next(cart);
        // Robolectric's WebView shadow records the URL handed to it without rendering a page,
        // which is why the page is fetched by hand below.
        String url = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
        assertTrue(url, url.contains("mall-app-trade/") && url.contains("create-order.html") && url.contains("cartList=9001"));

        String confirm = get(url, null);
        assertTrue(confirm, confirm.contains("合计：¥396.00"));
        // Posting the cart line back to the same URL places the order; the reply must report
        // success and an unpaid 396.00.
        String placed = get(url, "cartList=9001&type=detail");
        assertTrue(placed, placed.contains("下单成功") && placed.contains("待支付 ¥396.00"));

        JsonObject order = session.server.store.find("orders", "tradeId", "880006");
        assertEquals("WAIT_PAY", order.get("status").getAsString());
        assertEquals(0, session.server.store.where("cart", "userId", "10001").size());
        // Stock drops by the ordered count: the last test sees 120 in stock, and 120 − 2 = 118,
        // which with the 396.00 total means two units at 198.00.
        assertEquals(118, session.server.store.find("goods", "itemId", "50001").getAsJsonArray("skus").get(0).getAsJsonObject().get("stock").getAsInt());
    }

    @Test
    public void aStoreCouponComesOffTheOrderOnlyOnce() throws Exception {
        // The URL ends in count=, so url + 1 and url + 2 append the quantity; one unit is refused
        // by the coupon's 99.00 minimum, two units qualify.
        String url = "http://127.0.0.1:" + session.server.port() + "/h5/mall-app-trade/create-order.html?itemId=50004&skuId=500041&coupon3002=8001&count=";
        assertTrue(get(url + 1, null).contains("订单满99元才能使用该优惠券"));
        assertTrue(get(url + 2, null).contains("合计：¥108.00"));
        assertTrue(get(url + 2, "itemId=50004&skuId=500041&count=2&coupon3002=8001").contains("待支付 ¥108.00"));
        // Reloading after the order shows the coupon as used, so it cannot come off a second
        // order.
        assertTrue(get(url + 2, null).contains("优惠券已使用"));
    }

    @Test
    public void aPlatformCouponComesOffTheWholeOrderOnlyOnce() throws Exception {
        session.server.store.find("couponOwners", "couponOwnerId", "8002").addProperty("status", 1);
        String url = "http://127.0.0.1:" + session.server.port() + "/h5/mall-app-trade/create-order.html?itemId=50001&skuId=500011&count=1&coupon0=8002";
        // One unit at 198.00 less the 5.00 platform coupon gives 193.00.
        assertTrue(get(url, null).contains("平台优惠券：-¥5.00</p><p>共1种商品，合计：¥193.00"));
        assertTrue(get(url, "itemId=50001&skuId=500011&count=1&coupon0=8002").contains("待支付 ¥193.00"));
        assertTrue(get(url, null).contains("优惠券已使用"));
    }

    @Test
    public void aLineOverItsStockIsRefusedOnThePage() throws Exception {
        session.server.store.find("cart", "cartId", "9001").addProperty("count", 500);
        String page = get("http://127.0.0.1:" + session.server.port() + "/h5/mall-app-trade/create-order.html?cartList=9001", null);
        assertTrue(page, page.contains("库存不足，仅剩120件"));
        assertEquals(5, session.server.store.list("orders").size());
    }
}
