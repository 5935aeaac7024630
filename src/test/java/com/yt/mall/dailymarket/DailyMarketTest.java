/*
 * Opens DailyMarketActivity directly with a quotationType extra and waits for the board's series
 * and one item row. It then taps the add-to-cart label and polls the server's cart store until the
 * add shows up. The session is signed in before the test and stopped after it.
 */
package com.yt.mall.dailymarket;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Daily market quotations: a board with its series, and restocking an item into the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class DailyMarketTest {
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void boardShowsSeriesAndAddsToCart() {
        // The extra is passed as a String, not as an int.
        Intent intent = new Intent(host, DailyMarketActivity.class).putExtra("quotationType", "1");
        Activity page = Robolectric.buildActivity(DailyMarketActivity.class, intent).setup().get();
        waitFor(page, "quotations", () -> shows(page, "Sunny Gold") && shows(page, "Sunny Gold Infant Formula 800g 1 can"));

        // The account's cart lines are counted before the tap, so the wait below can tell when a
        // new line appears.
        int before = session.server.store.where("cart", "userId", "10001").size();
        text(page.getWindow().getDecorView(), "加入购物车").performClick();
        // Either outcome counts as the add reaching the server: a new cart line for the account,
        // or the existing line of sku 500011 with a count above 2.
        waitFor(page, "cart line", () -> session.server.store.where("cart", "userId", "10001").size() > before
                || session.server.store.where("cart", "skuId", "500011").get(0).getAsJsonObject().get("count").getAsInt() > 2);
    }
}
