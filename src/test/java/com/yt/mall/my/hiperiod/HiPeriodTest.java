/*
 * Covers the Hi period account pages against the session's server store. The home page shows the
 * quota and the current bill, warning when the bill is overdue. The bill page lists its items, and
 * its repayment editor caps the amount and creates an unpaid repay order. The last test runs a
 * full wallet payment through PayTestHost and reads the repayment record and the lowered balance.
 * Store edits made mid-test are seen only when a screen reloads.
 */
package com.yt.mall.my.hiperiod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melriza.AppHost;
import com.yt.mall.my.R;
import com.yt.mall.standardpay.PayTestHost;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import backend.ShopSession;

/** /HiAccount shows the Hi账期 quota and the current bill; the bill page repays part of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiPeriodTest {

    /**
     * Created in setUp and stopped in tearDown; the store queries read it.
     */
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
        // The quota is awaited with a thousands separator, while the bill amount below is checked
        // without one.
        ShopSession.waitFor(home, "the quota", () -> ShopSession.shows(home, "7,500.00"));
        assertTrue(ShopSession.shows(home, "2080.00"));
        // nothing of bill 4002 is repaid and its last repay date (2026-12-15) has passed: it is overdue
        assertTrue(ShopSession.shows(home, "您的账单已逾期"));
        assertTrue(ShopSession.shows(home, "逾期天数"));

        // not yet due, the same bill shows its last repay date and no warning
        session.server.store.find("periodBills", "id", "4002").addProperty("lastRepayDate", java.time.LocalDate.now().plusDays(1).toString());
        Nav.from(host).to("hipacapp://mall/HiAccount");
        Activity again = ShopSession.next(host);
        ShopSession.waitFor(again, "the bill", () -> ShopSession.shows(again, "最后还款日"));
        assertFalse(ShopSession.shows(again, "您的账单已逾期"));
    }

    /**
     * Returns the first repay order stored for bill 4002, or null while there is none, which makes
     * it usable as a wait condition.
     */
    private JsonObject repayOrder() {
        // The loop returns on its first element, so only the first matching order is ever looked
        // at.
        for (JsonElement e : session.server.store.where("payBills", "periodBillId", "4002")) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void billShowsItsItemsAndAPartRepaymentOpensTheCashierUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HiPeriodBill");
        Activity bill = ShopSession.next(host);
        ShopSession.waitFor(bill, "the bill", () -> ShopSession.shows(bill, "Feeding Bottle Set"));
        assertTrue(ShopSession.shows(bill, "2080.00"));
        // The summary line must count both items of the bill.
        assertTrue(ShopSession.shows(bill, "本月账单明细共2笔"));

        bill.findViewById(R.id.to_repayment).performClick();
        Activity edit = ShopSession.next(bill);
        edit.findViewById(R.id.vBtnEdit).performClick();
        EditText amount = edit.findViewById(R.id.vEditAmount);
        // Typing more than is owed is capped: 5000 becomes 2080.0, the bill's amount, written back
        // as a double.
        amount.setText("5000");
        assertEquals("2080.0", amount.getText().toString());
        amount.setText("500");
        edit.findViewById(R.id.vBtnRepayment).performClick();
        // The repay order is created asynchronously, so the wait polls the store until repayOrder
        // finds one.
        ShopSession.waitFor(edit, "the repay order", () -> repayOrder() != null);
        assertEquals(500.0, repayOrder().get("amount").getAsDouble(), 0.001);
        // The order stays WAIT_PAY because this flow only creates it; the editor then finishes to
        // hand over to the cashier.
        assertEquals("WAIT_PAY", repayOrder().get("status").getAsString());
        ShopSession.waitFor(edit, "the hand-over to the cashier", edit::isFinishing);
    }

    @Test
    public void aBillThatLostItsItemsDropsTheirRowsOnReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HiPeriodBill");
        // The bill screen is built from the intent the host recorded, so the test holds its
        // controller and can step the lifecycle below.
        ActivityController<HiPeriodBillActivity> screen = Robolectric.buildActivity(HiPeriodBillActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        Activity bill = screen.get();
        ShopSession.waitFor(bill, "the bill", () -> ShopSession.shows(bill, "Feeding Bottle Set"));

        // the bill's orders are taken off it while the user is on another screen
        session.server.store.find("periodBills", "id", "4002").add("items", new JsonArray());
        // Runs the calls the system makes when the user leaves and comes back; the screen has to
        // reload on return for the empty state to show.
        screen.pause().stop().restart().start().resume();
        ShopSession.waitFor(bill, "the empty bill", () -> bill.findViewById(R.id.empty_ly).getVisibility() == View.VISIBLE);
        assertFalse(ShopSession.shows(bill, "Feeding Bottle Set"));
        assertFalse(ShopSession.shows(bill, "Baby Wipes 80 x 6"));
    }

    /** Paid at the cashier with the Hi wallet, a part repayment lowers what is owed and its record names the Hi wallet and the bill's orders. */
    @Test
    @Config(qualifiers = AppHost.QUALIFIERS)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPartRepaymentPaidWithTheHiWalletIsRecordedUnderIt() throws Exception {
        // PayTestHost carries a backend of its own, which is edited here instead of the session's
        // store; it is closed in finally even when an assertion fails.
        PayTestHost t = new PayTestHost();
        try {
            // The pay password set here is the one typed into vEditPsw in the steps below.
            t.backend.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
            t.backend.store.find("hiWallets", "userId", "10001").addProperty("signed", true);
            // Each step is one action: open a route, click a view by id or text, or type into a
            // field. The code field takes a braced placeholder rather than a literal code.
            t.steps("open hipacapp://mall/HiPeriodBill", "click to_repayment", "click vBtnEdit", "type vEditAmount 500", "click vBtnRepayment",
                    "click 查看更多支付方式", "click Hi钱包", "click vBtnPaySubmit", "click vBtnCommit", "type vEditPsw 135790", "click vBtnSendSms",
                    "type vEditValidCode {sms:13800000001}", "click vBtnOk", "click 完成");
            // A dump lists views as an id followed by their quoted text, and the assertions match
            // that form.
            String out = t.steps("open hipacapp://mall/BillRepaymentRecord?billId=4002", "dump");
            assertTrue(out, out.contains("#tv_amount \"500.00\"") && out.contains("#tv_payment_channel \"Hi钱包\""));
            assertTrue(out, out.contains("#tv_order_number \"880102,880103\""));
            out = t.steps("open hipacapp://mall/HiPeriodBill", "dump");
            // 2080.00 owed less the 500 repaid leaves 1580.00.
            assertTrue(out, out.contains("\"1580.00\"") && out.contains("\"剩余应还 (元)\""));
            // still overdue, the interest under 已还 carries its own label
            assertTrue(out, out.contains("#interest_amount_tip \"逾期利息 (元)\""));
        } finally {
            t.close();
        }
    }
}
