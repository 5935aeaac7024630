/*
 * Opens the store coupon goods page by routed link, once for a coupon the signed-in user holds and
 * once for one they do not, and checks the texts of the started page. open builds a new host for
 * each call, navigates from it and returns the activity that navigation started.
 */
package com.zalrerio.shop.coupongoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** A received store coupon's terms and the goods of its store; a coupon the user does not hold lists no goods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class StoreCouponGoodsTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    private static Activity open(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to(link);
        return ShopSession.next(host);
    }

    @Test
    public void showsTheCouponTermsAndItsStoresGoods() {
        Activity page = open("hipacapp://mall/StoreCouponGoods?couponId=7004&couponOwnerId=8001&storeId=3002");
        ShopSession.waitFor(page, "the goods", () -> ShopSession.shows(page, "Little Steps Cotton Bodysuit"));
        // The whole text list is the assertion message, so a failure shows what the page did
        // display.
        assertTrue(ShopSession.texts(page.getWindow().getDecorView()).toString(), ShopSession.shows(page, "满99减10"));
        // Goods of another store must not leak into the list for store 3002.
        assertFalse(ShopSession.shows(page, "Sunny Gold Infant Formula 800g"));
    }

    @Test
    public void aCouponNotHeldListsNoGoods() {
        Activity page = open("hipacapp://mall/StoreCouponGoods?couponId=7001&couponOwnerId=8999");
        ShopSession.waitFor(page, "the refusal", () -> ShopSession.shows(page, "优惠券不存在"));
        // Counting every text with the brand prefix catches any listed goods, not just one named
        // item.
        assertEquals(0, ShopSession.texts(page.getWindow().getDecorView()).stream().filter(t -> t.startsWith("Sunny")).count());
    }
}
