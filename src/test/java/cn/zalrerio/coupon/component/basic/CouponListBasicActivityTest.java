/*
 * Opens the coupon panel of goods item 50001 through its Nav route, waits for the item's coupons,
 * receives one and checks three effects: the row swaps its receive button for a use button, the
 * store gains one owner record for coupon 7001, and the coupon's stock reads 99.
 */
package cn.zalrerio.coupon.component.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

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

/** The coupon panel of a goods item, opened by its route, receives a coupon and then offers to use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CouponListBasicActivityTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The coupon row (card) that shows this title. */
    private static View row(Activity a, String title) {
        // Climbs from the title's text view to the ancestor whose parent is the RecyclerView,
        // which is the whole list item; yields null if the title is not shown or no ancestor sits
        // in a RecyclerView.
        View v = ShopSession.text(a.getWindow().getDecorView(), title);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void receivesACouponOfTheGoodsAndOffersToUseIt() {
        // A bare activity serves only as the starting point for the route.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).withString("itemIdList", "[50001]").to("/activity/couponList?from=item&point=detail");
        // Launches the intent the route started from the host.
        Activity panel = ShopSession.next(host);
        assertTrue(panel instanceof CouponListBasicActivity);
        ShopSession.waitFor("the coupons of the goods", () -> ShopSession.shows(panel, "Sunny 20 off 200"));
        assertTrue(ShopSession.shows(panel, "可领取券"));

        View card = row(panel, "Sunny 20 off 200");
        assertNotNull(card);
        card.findViewById(R.id.tv_receive_button).performClick();
        // The row is looked up again on each poll, since the list may rebind or replace the item
        // view once the coupon is received.
        ShopSession.waitFor("the coupon received", () -> row(panel, "Sunny 20 off 200").findViewById(R.id.tv_use_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(panel, "Sunny 20 off 200").findViewById(R.id.tv_receive_button).getVisibility());
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());
        // A single receive is expected to leave the coupon's stock at 99.
        assertEquals(99, session.server.store.find("coupons", "couponId", "7001").get("stock").getAsInt());
    }
}
