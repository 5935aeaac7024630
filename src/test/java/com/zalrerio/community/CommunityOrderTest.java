package com.zalrerio.community;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrerio.community.csv.CsvActivity;
import com.zalrerio.community.order.Community2cOrderActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 72: community group-buy consumer orders by status, and verifying a pickup code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class CommunityOrderTest {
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
    public void ordersToVerifyShowOnlyPaidOrders() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/ConsumerOrderList?communityStatus=ACCEPTED");
        Activity page = next(host);
        assertEquals(Community2cOrderActivity.class, page.getClass());
        waitFor(page, "the paid order", () -> shows(page, "Wang Fang") && shows(page, "待核销"));
        assertFalse(shows(page, "Li Lei"));
    }

    private Activity verify(String code) {
        return Robolectric.buildActivity(CsvActivity.class, new Intent().putExtra(CsvActivity.EXTRA_CODE, code)).setup().get();
    }

    @Test
    public void verifyingAPickupCodeCompletesTheOrderOnce() {
        Activity page = verify("PK70001");
        waitFor(page, "the pickup details", () -> shows(page, "C70001") && shows(page, "确认核销"));
        tap(page, "确认核销");
        waitFor(page, "the result", () -> shows(page, "核销成功"));
        assertEquals("COMPLETED", session.server.store.find("communityOrders", "tradeId", "C70001").get("status").getAsString());

        Activity again = verify("PK70001");
        waitFor(again, "the verified mark", () -> shows(again, "已核销"));
        assertFalse(shows(again, "确认核销"));
    }

    @Test
    public void unpaidOrWrongCodesAreRefused() {
        Activity unpaid = verify("PK70002");
        waitFor(unpaid, "the refusal", () -> shows(unpaid, "扫码失败，请确认是否使用了正确核销码"));
        Activity wrong = verify("NOPE");
        waitFor(wrong, "the refusal", () -> shows(wrong, "扫码失败，请确认是否使用了正确核销码"));
    }
}
