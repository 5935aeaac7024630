/*
 * Opens a web container for a shop page and posts the same TakeCouponEvent for coupon 7001 twice,
 * straight to its event handler. After each post it waits for the toast and counts the
 * couponOwners rows for that coupon.
 */
package com.yt.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.yt.mall.events.Events;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** A coupon a web page asks for is received once; asking again is refused with the stand-in's reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebTakeCouponTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aCouponTakenOnAPageIsReceivedOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Web?link=" + Uri.encode("http://127.0.0.1:" + session.server.port() + "/h5/shop/list.html"));
        // Built through a controller from the started intent so it can be ended at the close of
        // the test.
        ActivityController<WebViewContainerActivity> c = Robolectric.buildActivity(WebViewContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // Clears earlier toasts so the waits below match only toasts raised by these events.
        ShadowToast.reset();
        c.get().onEventMainThread(new Events.TakeCouponEvent(7001));
        ShopSession.waitFor("the coupon received", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first take adds exactly one owner row for coupon 7001.
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());

        c.get().onEventMainThread(new Events.TakeCouponEvent(7001));
        ShopSession.waitFor("the refusal", () -> "您已领过该券，快去使用吧".equals(ShadowToast.getTextOfLatestToast()));
        // The repeated take is refused and adds no row, so the count stays 1.
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());
        c.pause().stop().destroy();
    }
}
