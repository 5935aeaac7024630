/*
 * Walks the credit pages through routed links on a signed-in backend session, reading shown texts
 * and the backend store's payBills records. The first test chains home, repay choice, bill and
 * repayment records. Between the repay and the bill pages, it marks the repay order PAID on the
 * record itself. setUp also runs the pay module's application hook on the test application before
 * any page opens.
 */
package com.zalrerio.whitestrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** The Hi呗 home shows the quota and the open bill; repaying it makes an unpaid repay order for the cashier, which once paid shows on the bill and the records; bill and records pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhiteStripTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new com.yt.mall.PayModuleInit().onApplicationCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private JsonObject repayOrder() {
        // Returns the first payBills record for bill 3001, or null while none exists, so the wait
        // below can poll for it.
        for (JsonElement e : session.server.store.where("payBills", "billId", "3001")) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void homeShowsQuotaAndBillAndRepayingOpensTheCashierUnpaidThenPaidShowsOnBillAndRecord() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/WhiteStrip");
        Activity main = ShopSession.next(host);
        ShopSession.waitFor(main, "the quota", () -> ShopSession.shows(main, "19,723.00"));
        assertTrue(ShopSession.shows(main, "277.00"));

        Nav.from(main).to("hipacapp://mall/StripBillRepayChoice?billId=3001");
        Activity choice = ShopSession.next(main);
        ShopSession.waitFor(choice, "the bill items", () -> ShopSession.shows(choice, "Sunny Gold Infant Formula 800g"));
        // Tapping pay is expected to create the repay order that the next wait polls for.
        choice.findViewById(R.id.btn_pay).performClick();
        ShopSession.waitFor(choice, "the repay order", () -> repayOrder() != null);
        JsonObject order = repayOrder();
        // The bill is overdue (due 2026-12-10): the charge is the items with their penalties, as the rows and their total show.
        assertTrue(order.get("amount").getAsDouble() > 277.0);
        // The page total is matched against the stored amount formatted to two decimals, so screen
        // and record must agree to the cent.
        assertTrue(ShopSession.shows(choice, String.format("合计¥%.2f", order.get("amount").getAsDouble())));
        assertEquals("WAIT_PAY", order.get("status").getAsString());
        // Waiting on isFinishing makes sure the choice page has handed over before the bill page
        // is opened.
        ShopSession.waitFor(choice, "the hand-over to the cashier", choice::isFinishing);

        // once the cashier has settled it, the bill's 已还 is what was charged and the record names the bill's orders
        order.addProperty("status", "PAID");
        Nav.from(host).to("hipacapp://mall/WSPeriodBill");
        Activity bill = ShopSession.next(host);
        // a repaid bill opens on next month's, still empty
        ShopSession.waitFor(bill, "next month's bill", () -> ShopSession.shows(bill, "本月暂无账单明细"));
        // tv_tab_first is tapped to switch from the empty current month to the repaid bill.
        bill.findViewById(R.id.tv_tab_first).performClick();
        ShopSession.waitFor(bill, "the repaid bill", () -> ShopSession.shows(bill, "本期账单已还清"));
        assertTrue(ShopSession.shows(bill, String.format("%.2f", order.get("amount").getAsDouble())));
        Nav.from(host).to("hipacapp://mall/WSBillRepaymentRecord?billId=3001");
        Activity records = ShopSession.next(host);
        ShopSession.waitFor(records, "the repayment", () -> ShopSession.shows(records, "2026年11月"));
        // The record must list both order numbers of the bill, joined by a comma.
        assertTrue(ShopSession.shows(records, "880202,880203"));
    }

    @Test
    public void billPageListsTheItemsAndTheRecordsShowTheRepaidMonth() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/WSPeriodBill");
        Activity bill = ShopSession.next(host);
        ShopSession.waitFor(bill, "the bill items", () -> ShopSession.shows(bill, "Sunny Gold Infant Formula 800g"));
        // The header counts the two items of this month's bill.
        assertTrue(ShopSession.shows(bill, "本月账单明细共2笔"));

        Nav.from(host).to("hipacapp://mall/WSBillRepaymentRecord");
        Activity records = ShopSession.next(host);
        // Without a billId, the records page is expected to show a repayment from another month.
        ShopSession.waitFor(records, "the repayment", () -> ShopSession.shows(records, "R3000"));
        assertTrue(ShopSession.shows(records, "2026年10月"));
    }

    @Test
    public void aLinkWithABlankBillIdClosesTheRepayChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/StripBillRepayChoice?billId=");
        // With an empty billId, the choice page is already finishing right after it starts, so
        // next returns a closing activity.
        assertTrue(ShopSession.next(host).isFinishing());
    }
}
