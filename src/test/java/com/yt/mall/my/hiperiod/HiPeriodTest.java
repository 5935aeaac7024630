package com.yt.mall.my.hiperiod;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 57: /HiAccount shows the Hi账期 quota and the current bill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiPeriodTest {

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
    public void homeShowsQuotaAndCurrentBill() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HiAccount");
        Activity home = ShopSession.next(host);
        ShopSession.waitFor(home, "the quota", () -> ShopSession.shows(home, "7,500.00"));
        assertTrue(ShopSession.shows(home, "2080.00"));
        assertTrue(ShopSession.shows(home, "最后还款日2026-12-15"));
    }
}
