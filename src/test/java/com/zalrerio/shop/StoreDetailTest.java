package com.zalrerio.shop;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zalrerio.nav.Nav;
import com.zalrerio.shop.detail.StoreDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 71: the supplier store's detail page, with its ratings against peers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class StoreDetailTest {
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
    public void detailShowsIntroductionAndRatingsAgainstPeers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/SupplierShopDetail?storeId=3001");
        Activity page = next(host);
        assertEquals(StoreDetailActivity.class, page.getClass());
        waitFor(page, "the detail", () -> shows(page, "Official supplier of Sunny infant formula since 2012.")
                && shows(page, "Sunny Milk Supplier") && shows(page, "商品质量：4.9分")
                && shows(page, "高于12%同行") && shows(page, "低于3%同行") && shows(page, "与同行持平"));
    }
}
