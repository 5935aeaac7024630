/*
 * Opens the coupon transition page through deep links with couponId and requestSource. A first
 * claim stores one owner record and the page finishes; a second claim is refused with a toast and
 * a failure text while the owner count stays at 1. A page destroyed before the claim answers
 * starts no activity, and a link without a coupon id reports a parameter error.
 */
package cn.zalrerio.coupon.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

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

/** The transition page claims the coupon a link names, then leaves for the link where it can be used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponReceiveTransitionActivityTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    private Activity open(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to(link);
        // Returns the activity the link launched from a bare host.
        return ShopSession.next(host);
    }

    @Test
    public void claimsThenForwardsAndRefusesASecondClaim() {
        Activity page = open("hipacapp://mall/CouponReceiveTransition?couponId=7001&requestSource=2");
        // The page finishing marks that the claim was answered and the page moved on.
        ShopSession.waitFor("the claim", page::isFinishing);
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());

        Activity again = open("hipacapp://mall/CouponReceiveTransition?couponId=7001&requestSource=2");
        ShopSession.waitFor("the refusal", () -> "您已领过该券，快去使用吧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShopSession.shows(again, "领取优惠券失败"));
        // Still one owner record, so the refused claim stored nothing.
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());
    }

    @Test
    public void aPageLeftBeforeTheClaimAnswersOpensNoLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/CouponReceiveTransition?couponId=7001&requestSource=2");
        ActivityController<CouponReceiveTransitionActivity> page;
        synchronized (session.server.store) { // the stand-in answers the claim only once the user has left
            // Built from the intent the route produced, so the page gets the routed extras, and
            // kept as a controller so it can be paused, stopped and destroyed before the lock is
            // released.
            page = Robolectric.buildActivity(CouponReceiveTransitionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            page.pause().stop().destroy();
        }
        ShopSession.waitFor("the claim", () -> session.server.store.where("couponOwners", "couponId", "7001").size() == 1);
        // There is no event for an answer reaching a destroyed page, so a fixed second passes
        // before the check.
        long answered = System.currentTimeMillis() + 1000;
        ShopSession.waitFor("the answer", () -> System.currentTimeMillis() > answered);
        // The destroyed page must not have launched the link.
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void aLinkWithoutACouponIsAParameterError() {
        Activity page = open("hipacapp://mall/CouponReceiveTransition?requestSource=2");
        ShopSession.waitFor("the notice", () -> ShopSession.shows(page, "领取优惠券失败"));
        // A link with no couponId gets the parameter-error toast along with the failure text.
        assertEquals("领券参数错误", ShadowToast.getTextOfLatestToast());
    }
}
