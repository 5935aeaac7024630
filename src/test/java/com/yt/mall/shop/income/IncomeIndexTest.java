package com.yt.mall.shop.income;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.yt.mall.shop.MicroshopModelLoad;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 68: the shop's income page shows the withdrawable balance and the income of paid orders not yet credited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class IncomeIndexTest {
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
    public void incomeShowsBalanceAndIncomeToBeCredited() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/IncomeIndex");
        Activity page = next(host);
        assertEquals(IncomeIndexActivity.class, page.getClass());
        waitFor(page, "the balance", () -> shows(page, "356.80") && shows(page, "396.00"));
    }
}
