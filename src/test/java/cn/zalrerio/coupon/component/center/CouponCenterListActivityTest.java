/*
 * Tests the coupon centre routes. In the list opened by /CouponCenterList a coupon is received and
 * then appears in the second tab beside an already usable one, while that tab's title count goes
 * from 1 to 2. In the invalid list opened by /CouponCenterInvalidList, used coupons show in the
 * first tab and an expired one only after the second tab is selected.
 */
package cn.zalrerio.coupon.component.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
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

/** My coupon centre, its "to receive" and "usable" tabs, and the invalid coupons behind the toolbar link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CouponCenterListActivityTest {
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
     * Walks up from the title's text view to the ancestor with the widget_coupon_layout id, the
     * card holding the buttons; yields null if neither is found.
     */
    private static View card(Activity a, String title) {
        View v = ShopSession.text(a.getWindow().getDecorView(), title);
        while (v != null && v.getId() != R.id.widget_coupon_layout) v = (View) v.getParent();
        return v;
    }

    @Test
    public void receivesInTheCentreAndFindsTheCouponAmongTheUsableOnes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/CouponCenterList");
        Activity centre = ShopSession.next(host);
        ShopSession.waitFor("the coupons to receive", () -> ShopSession.shows(centre, "Sunny 20 off 200"));
        TabLayout tabs = centre.findViewById(R.id.coupon_tab_layout);
        // The tab count is polled rather than asserted, because it may update after the coupons
        // are shown.
        ShopSession.waitFor("the usable count", () -> "可使用(1)".equals(String.valueOf(tabs.getTabAt(1).getText())));

        card(centre, "Sunny 20 off 200").findViewById(R.id.tv_receive_button).performClick();
        // The card is found again on each poll, since the view holding the title may be replaced
        // after the receive.
        ShopSession.waitFor("the coupon received", () -> card(centre, "Sunny 20 off 200").findViewById(R.id.tv_use_button).getVisibility() == View.VISIBLE);
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());

        // The second tab lists usable coupons; the count of 2 is the one usable before plus the
        // one just received.
        tabs.getTabAt(1).select();
        ShopSession.waitFor("the usable coupons", () -> ShopSession.shows(centre, "Little Steps 10 off 99")
                && ShopSession.shows(centre, "Sunny 20 off 200") && "可使用(2)".equals(String.valueOf(tabs.getTabAt(1).getText())));
    }

    @Test
    public void invalidCouponsAreSplitIntoUsedAndExpired() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/CouponCenterInvalidList");
        Activity invalid = ShopSession.next(host);
        ShopSession.waitFor("the used coupons", () -> ShopSession.shows(invalid, "Store-wide 5 off 50"));
        // The expired coupon must not show in the first tab, proving the tabs split used from
        // expired.
        assertTrue(!ShopSession.shows(invalid, "Sunny 8 off 80"));
        ((TabLayout) invalid.findViewById(R.id.coupon_tab_layout)).getTabAt(1).select();
        ShopSession.waitFor("the expired coupons", () -> ShopSession.shows(invalid, "Sunny 8 off 80"));
    }
}
