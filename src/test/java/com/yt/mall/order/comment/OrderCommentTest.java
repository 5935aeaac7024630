/*
 * Exercises the order review screen: publishing a review for a received order, and refusing one
 * for an order not yet received. Each test gets its own signed-in session, and the stars helper
 * rates a bar by clicking one of its children. The publish test first submits with no rating to
 * see the validation toast. It then fills in the scores and text, submits again, and checks both
 * the stored order and the success activity that gets started.
 */
package com.yt.mall.order.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yt.mall.order.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Reviewing a received order scores its goods and supplier, closes it and opens the success page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderCommentTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Taps the nth star (1 to 5) of a rating bar. */
    private static void stars(Activity a, int id, int n) {
        ((ViewGroup) a.findViewById(id)).getChildAt(n - 1).performClick();
    }

    @Test
    public void publishingAReviewClosesTheOrder() {
        // The screen is built directly with the orderId extra rather than through a route.
        Activity review = Robolectric.buildActivity(OrderCommentActivity.class, new Intent().putExtra("orderId", "880003")).setup().get();
        ShopSession.waitFor("the goods to review", () -> ShopSession.shows(review, "SoftDry Pull-ups L 42pcs"));
        assertTrue(ShopSession.shows(review, "评价完成后可获得一张店铺返券"));

        ((OrderCommentActivity) review).onToolbarRightPress(review.getWindow().getDecorView());
        // Submitting before any quality score is set must stop at this toast and start nothing.
        assertEquals("请填写商品质量评分", ShadowToast.getTextOfLatestToast());

        stars(review, R.id.quality_score, 5);
        ((EditText) review.findViewById(R.id.comment_et)).setText("尺码合适，吸水好");
        stars(review, R.id.speed_score, 4);
        stars(review, R.id.service_score, 5);
        ((OrderCommentActivity) review).onToolbarRightPress(review.getWindow().getDecorView());
        // Submitting is asynchronous, so the test polls until an activity has been queued to
        // start.
        ShopSession.waitFor("the success page", () -> shadowOf(review).peekNextStartedActivity() != null);

        // The stored review holds the quality score as descRate of its first item and the speed
        // score as deliveryRate; the service score is not asserted.
        JsonObject order = session.server.store.find("orders", "tradeId", "880003");
        assertEquals("RATED", order.get("status").getAsString());
        JsonObject item = order.getAsJsonObject("rate").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(5, item.get("descRate").getAsInt());
        assertEquals("尺码合适，吸水好", item.get("content").getAsString());
        assertEquals(4, order.getAsJsonObject("rate").get("deliveryRate").getAsInt());

        // next takes the activity that review has queued and builds it.
        Activity done = ShopSession.next(review);
        assertEquals(OrderCommentCompleteActivity.class, done.getClass());
        ShopSession.waitFor("the success header", () -> ShopSession.shows(done, "评价成功，感谢您的反馈"));
    }

    @Test
    public void anOrderNotYetReceivedCannotBeReviewed() {
        Activity review = Robolectric.buildActivity(OrderCommentActivity.class, new Intent().putExtra("orderId", "880002")).setup().get();
        // The wait is satisfied by either a toast or on-screen text carrying the refusal.
        ShopSession.waitFor("the refusal", () -> "订单确认收货后才能评价".equals(ShadowToast.getTextOfLatestToast())
                || ShopSession.shows(review, "订单确认收货后才能评价"));
    }
}
