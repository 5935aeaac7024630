/*
 * Opens the recharge coupon list for a top-up by routing for a result with a JSON query of item id
 * and amount, then building the started intent directly. For 50 the list shows the top-up coupons
 * and a no-coupon option, and commit returns coupon 7003, amount 2 and the use status in the
 * result intent; for 10 it shows the empty-list text.
 */
package cn.zalrerio.coupon.component.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import backend.ShopSession;
import cn.zalrerio.coupon.R;

/** The recharge coupon list of a top-up preselects a coupon the amount allows and returns the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class RechargeCenterCouponListActivity2Test {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * For example, open("50") routes with {"itemId":1,"itemAmount":"50"} and request code
     * KEY_QUERY_CODE, then builds the list from the intent the host started.
     */
    private Activity open(String amount) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).withString("queryRechargeCoupon", "{\"itemId\":1,\"itemAmount\":\"" + amount + "\"}")
                .to("/RechargeCenterCouponList", RechargeCenterCouponListActivity2.KEY_QUERY_CODE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(RechargeCenterCouponListActivity2.class, intent).setup().get();
    }

    @Test
    public void returnsThePreselectedTopUpCoupon() {
        Activity list = open("50");
        ShopSession.waitFor("the top-up coupons", () -> ShopSession.shows(list, "话费满30减2"));
        assertTrue(ShopSession.shows(list, "不使用优惠券"));
        // Commit is clicked without choosing, so the result carries the coupon the list
        // preselected, and the page finishes at once.
        list.findViewById(R.id.tv_commit).performClick();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("7003", result.getStringExtra(RechargeCenterCouponListActivity2.KEY_RES_COUPON_ID));
        // The returned amount "2" is the coupon's face value, the 2 off shown in its title.
        assertEquals("2", result.getStringExtra(RechargeCenterCouponListActivity2.KEY_RES_COUPON_AMOUNT));
        assertEquals(RechargeCenterCouponListActivity2.STATUS_USE_COUPON, result.getStringExtra(RechargeCenterCouponListActivity2.KEY_COUPON_USE_TYPE));
    }

    @Test
    public void aSmallAmountHasNoCoupon() {
        Activity list = open("10");
        // The wait on the empty-list text is this test's whole check.
        ShopSession.waitFor("the empty list", () -> ShopSession.shows(list, "暂无可用优惠券"));
    }
}
