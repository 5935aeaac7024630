package com.yt.mall.shop;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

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

/** Job 63: the micro shop home from the legacy /Shop path: the shop, its tools and today's numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ShopHomeTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new MicroshopModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void shopHomeShowsTheShopAndItsTools() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Shop");
        Activity page = next(host);
        assertEquals(ShopActivity.class, page.getClass());
        waitFor(page, "the shop home", () -> shows(page, "Linda Baby Store") && shows(page, "商品管理") && shows(page, "分销管理"));
    }
}
