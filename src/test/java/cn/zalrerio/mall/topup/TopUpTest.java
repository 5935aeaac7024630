/*
 * Drives the mobile top-up page reached by its legacy route. setUp signs in, runs
 * TopUpModuleInit's application hook, navigates, and waits for the 50 tile. The type helper writes
 * a number into the inner EditText of the number field. The tests then poll in waitFor loops. They
 * tap the tile again, choose the coupon again or press pay again whenever a late price answer
 * resets the button. Finally they check the bill stored on the session's server: its amount and
 * status, and that the cashier intent carries its order number.
 */
package cn.zalrerio.mall.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.zalrerio.ui.widget.YTEditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Mobile top-up from its legacy path: number lookup, price tiles (a typed number stays over the last one), a chosen coupon, and an unpaid order handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopUpTest {

    private ShopSession session;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // The module's application hook runs before navigating, while the page has not yet been
        // opened.
        new TopUpModuleInit().onApplicationCreate(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/MallVoucherCenterHF");
        page = ShopSession.next(host);
        ShopSession.waitFor(page, "the price tiles", () -> ShopSession.shows(page, "50元"));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * setText on the inner EditText fires the page's text watchers, just as typing a number would.
     */
    private void type(String number) {
        ((YTEditText) page.findViewById(R.id.inputNumber)).getEditText().setText(number);
    }

    @Test
    public void numberLooksUpItsCarrierAndTopUpMakesAnUnpaidOrder() {
        type("13800138000");
        ShopSession.waitFor(page, "the carrier", () -> ShopSession.shows(page, "中国移动"));
        // The button label carries the chosen tile's price, so each poll taps the 50 tile until
        // the label shows 49.80.
        ShopSession.waitFor(page, "the price on the button", () -> {
            if (!ShopSession.shows(page, "立即充值 ¥49.80")) ShopSession.tap(page, "50元");
            return ShopSession.shows(page, "立即充值 ¥49.80");
        });
        // a late price answer for the number alone may grey the button again: pick the tile again then
        long[] clicked = {0};
        ShopSession.waitFor(page, "the cashier", () -> {
            if (shadowOf(page).peekNextStartedActivity() != null) return true;
            if (!ShopSession.shows(page, "立即充值 ¥49.80")) {
                ShopSession.tap(page, "50元");
            } else if (System.currentTimeMillis() - clicked[0] > 3000) {
                clicked[0] = System.currentTimeMillis();
                page.findViewById(R.id.addCreditButton).performClick();
            }
            return false;
        });

        // This call takes the queued cashier intent off the queue, unlike the peek used in the
        // loop.
        Intent pay = shadowOf(page).getNextStartedActivity();
        JsonObject order = null;
        // Each match overwrites order, so the last bill stored for the number is the one checked.
        for (JsonElement e : session.server.store.where("payBills", "rechargePhone", "13800138000")) order = e.getAsJsonObject();
        assertNotNull(order);
        assertEquals(49.8, order.get("amount").getAsDouble(), 0.001);
        assertEquals("WAIT_PAY", order.get("status").getAsString());
        // The cashier intent's data must contain the bill's outBizNo, which ties the launch to the
        // stored order.
        assertTrue(pay.getDataString().contains(order.get("outBizNo").getAsString()));
    }

    @Test
    public void chosenCouponIsTakenOffTheOrder() {
        JsonObject owned = new JsonObject();
        owned.addProperty("couponOwnerId", 8010);
        owned.addProperty("couponId", "7003");
        owned.addProperty("userId", "10001");
        owned.addProperty("status", 1);
        // Seeds an owned coupon for user 10001, using the same coupon and owner ids that the
        // coupon-list result below returns.
        session.server.store.list("couponOwners").add(owned);
        type("13800138000");
        // the 50 tile, the coupon list's choice of the received 满30减2, then 立即充值; a late price answer for the number
        // alone greys the button and drops the coupon: that step again then
        long[] last = {0};
        ShopSession.waitFor(page, "the cashier", () -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            // Any other started intent is taken and dropped. Only one whose data mention
            // PayStandard ends the wait, and String.valueOf turns null data into "null" instead of
            // throwing.
            if (next != null && String.valueOf(next.getDataString()).contains("PayStandard")) return true;
            // Steps run at most every 1500 ms, which gives each tap or result time to settle
            // before the button text is read again.
            if (System.currentTimeMillis() - last[0] < 1500) return false;
            last[0] = System.currentTimeMillis();
            // 47.80 is the 49.80 tile price less the coupon amount of 2, so that label means the
            // coupon is applied and pay can be pressed.
            if (ShopSession.shows(page, "立即充值 ¥47.80")) {
                page.findViewById(R.id.addCreditButton).performClick();
            } else if (!ShopSession.shows(page, "立即充值 ¥49.80")) {
                ShopSession.tap(page, "50元");
            } else {
                ShopSession.tap(page, "优惠券");
                // The coupon list never runs. The request it started is answered with RESULT_OK
                // and the coupon's extras, as if one had been picked.
                shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                        .putExtra("couponId", "7003").putExtra("couponAmount", "2").putExtra("couponUseType", "0").putExtra("receiveType", "1")
                        .putExtra("couponOwnerId", "8010"));
            }
            return false;
        });
        JsonObject order = null;
        for (JsonElement e : session.server.store.where("payBills", "rechargePhone", "13800138000")) order = e.getAsJsonObject();
        assertEquals(47.8, order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void typedNumberStaysOverTheLastToppedUpOne() {
        JsonObject last = new JsonObject();
        last.addProperty("userId", "10001");
        last.addProperty("rechargePhone", "18600000002");
        // Seeds an earlier bill for a different number, so the page has a last topped-up number
        // that could be filled in.
        session.server.store.list("payBills").add(last);
        type("13800138000");
        ShopSession.waitFor(page, "the carrier", () -> ShopSession.shows(page, "中国移动"));
        ShopSession.waitFor(page, "the price on the button", () -> {
            if (!ShopSession.shows(page, "立即充值 ¥49.80")) ShopSession.tap(page, "50元");
            return ShopSession.shows(page, "立即充值 ¥49.80");
        });
        // Spaces are stripped because the field may show the number in groups; the digits must be
        // the typed number, not the seeded one.
        assertEquals("13800138000", ((YTEditText) page.findViewById(R.id.inputNumber)).getEditText().getText().toString().replace(" ", ""));
    }

    @Test
    public void unsupportedNumberIsRefused() {
        type("17000000000");
        // The page must show the lookup-failure text for this number.
        ShopSession.waitFor(page, "the refusal", () -> ShopSession.shows(page, "手机号查询归属地失败"));
    }
}
