/*
 * Drives the order list screen under Robolectric against a signed-in ShopSession, checking both
 * the screen and the server's order store after each action. Each test signs in its own session in
 * setUp and stops it in tearDown. orders builds the list for one status tab and waits for an
 * expected goods name, and tapInDialog then answers whatever dialog opened last. One test confirms
 * receipt and expects the review screen and a WAIT_RATE status; the other reminds shipping twice
 * and expects the second reminder to be refused.
 */
package com.yt.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yt.mall.order.comment.OrderCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.ShopSession;

/** The order list by status tab and its actions, answered by the stand-in's orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShopOrderTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The order list on a status tab: itemState 1 to ship, 2 to pay, 3 to receive, 4 to review. The stand-in is held
     * until the screen has laid out its pages once, as a device does long before a network answer comes.
     */
    private Activity orders(int itemState, String shows) {
        // The state extra is always 0 here; only itemState picks the tab.
        Intent intent = new Intent().putExtra("state", 0).putExtra("itemState", itemState);
        Activity list;
        // The lock is released only after setup and a 50 ms idle of the main looper, so any server
        // work that synchronizes on the same store must wait until then.
        synchronized (session.server.store) {
            list = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // waitFor takes a label and a condition that it polls; the list is returned only once the
        // expected text is visible.
        ShopSession.waitFor(shows, () -> ShopSession.shows(list, shows));
        return list;
    }

    private static void tapInDialog(String text) {
        // Always uses the most recently shown dialog, so call it right after the action that opens
        // one; the assertNotNull makes a missing button fail with its text instead of a
        // NullPointerException on performClick.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = ShopSession.text(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
    }

    @Test
    public void confirmingReceiptMovesTheOrderToReviewAndOpensTheReview() {
        Activity list = orders(3, "Little Steps Cotton Bodysuit");
        assertTrue(ShopSession.shows(list, "待收货"));
        // The action button is found by its label anywhere in the window, and its dialog is
        // confirmed next.
        ShopSession.text(list.getWindow().getDecorView(), "确认收货").performClick();
        tapInDialog("确定");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still read its component.
        ShopSession.waitFor("the review screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(OrderCommentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The store is read directly: order 880002 must now be in WAIT_RATE.
        assertEquals("WAIT_RATE", session.server.store.find("orders", "tradeId", "880002").get("status").getAsString());
    }

    @Test
    public void shippingCanBeRemindedOnceADay() {
        Activity list = orders(1, "Sunny Gold Infant Formula 800g");
        ShopSession.text(list.getWindow().getDecorView(), "提醒发货").performClick();
        // The first reminder is answered in a dialog, which is dismissed before trying again.
        ShopSession.waitFor("the reminder answer", () -> ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提醒商家尽快发货") != null);
        tapInDialog("确定");
        ShopSession.text(list.getWindow().getDecorView(), "提醒发货").performClick();
        // A second reminder on the same day gets a toast, not a dialog; waitFor polls until the
        // latest toast carries that text.
        ShopSession.waitFor("the refusal", () -> "今天已经提醒过了，商家会尽快发货".equals(ShadowToast.getTextOfLatestToast()));
    }
}
