package com.yt.mall.recommend.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.yt.mall.home.HomeModelLoad;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/**
 * Job 19: the legacy link /RealTimeRecommendList (registered when the home module loads) opens the list of goods the
 * stand-in recommends for an item: the other goods, the item's own category first, each with its store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtRecommendListTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new HomeModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void linkOpensTheItemsRecommendations() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/RealTimeRecommendList?itemId=50001&recommendType=102&recommendTitle=看了又看");
        Activity list = ShopSession.next(host);
        assertEquals(RtRecommendListActivity.class, list.getClass());

        ShopSession.waitFor("recommended goods", () -> ShopSession.shows(list, "Sunny Follow-on Formula 800g"));
        assertTrue(ShopSession.shows(list, "SoftDry Pull-ups L 42pcs"));
        assertTrue(ShopSession.shows(list, "Sunny Milk Supplier"));
        assertFalse("the item itself is not recommended", ShopSession.shows(list, "Sunny Gold Infant Formula 800g"));
    }
}
