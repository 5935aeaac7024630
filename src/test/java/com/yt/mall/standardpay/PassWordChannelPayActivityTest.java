/*
 * Tests paying through the password-checked credit channels. Each test seeds an unpaid order
 * through PayTestHost, opens the cashier with ZalrerioPay.pay and drives it with text steps,
 * reading toasts and dumps from what steps returns. The pay callback stores its map in result, so
 * code and payChannelKey can be checked; a null result means the cashier never reported. Backend
 * rows for bills, accounts and credit lines are edited between steps to change what the server
 * answers.
 */
package com.yt.mall.standardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParser;
import com.melriza.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Paying with a credit line (Hi呗) asks for the pay password, which the stand-in checks before it draws on the line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class PassWordChannelPayActivityTest {
    private PayTestHost t;
    private final AtomicReference<Map<String, Object>> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        t = new PayTestHost();
    }

    @After
    public void tearDown() {
        t.close();
    }

    /** The seeded Hi呗 bill falls due on a fixed day: this many days from today. */
    private void billDueIn(int days) {
        // Due dates are written relative to today as ISO yyyy-MM-dd text, so the outcome does not
        // depend on when the test runs: positive days keep the bill current, negative ones make it
        // overdue.
        t.backend.store.find("stripBills", "billId", "3001").addProperty("dueDate", java.time.LocalDate.now().plusDays(days).toString());
    }

    @Test
    public void whiteStripPaysWithThePayPassword() {
        billDueIn(10);
        // Two cans at 198.00 each.
        t.order("990201", 2);
        ZalrerioPay.pay(t.top(), "[\"990201\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null,
                (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        String out = t.steps("click Hi呗", "dump");
        assertTrue(out, out.contains("\"确认支付 ¥398.38\""));

        out = t.steps("click vBtnPaySubmit", "dump");
        assertTrue(out, out.contains("PassWordChannelPayActivity"));
        assertTrue(out, out.contains("\"Hi呗支付金额：¥398.38\""));

        out = t.steps("type vPasswordView 135790");
        // The account has no pay password yet, so the entry is refused before the digits are
        // checked.
        assertTrue(out, out.contains("[toast] 请先设置支付密码"));

        t.backend.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
        out = t.steps("type vPasswordView 111111");
        assertTrue(out, out.contains("[toast] 支付密码错误，请重新输入"));
        // A wrong password must leave the order unpaid.
        assertEquals("WAIT_PAY", t.backend.store.find("orders", "tradeId", "990201").get("status").getAsString());

        out = t.steps("type vPasswordView 135790");
        assertTrue(out, out.contains("[toast] 支付成功"));
        assertEquals("200", result.get().get("code"));
        assertEquals("whiteStrip", result.get().get("payChannelKey"));
        assertEquals("WAIT_SHIP", t.backend.store.find("orders", "tradeId", "990201").get("status").getAsString());
        // The credit line's used amount equals the charged 398.38, compared with a 0.001 tolerance
        // for the double.
        assertEquals(398.38, t.backend.store.find("creditLines", "product", "whiteStrip").get("used").getAsDouble(), 0.001);
    }

    @Test
    public void anOverdueBillStopsHiBeiAtTheCashier() {
        billDueIn(-1);
        t.order("990203", 1);
        ZalrerioPay.pay(t.top(), "[\"990203\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null, (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        // The dump must show the refusal and no password screen, meaning submit stopped at the
        // cashier.
        String out = t.steps("click Hi呗", "click vBtnPaySubmit", "dump");
        assertTrue(out, out.contains("\"Hi呗账单已逾期，暂不可用额度，请先还款\"") && !out.contains("PassWordChannelPayActivity"));
        // the seeded Hi账期 bill 4002 is past its last repay date (2026-12-15) with nothing repaid: Hi账期 is stopped too
        out = t.steps("click 确定", "click Hi账期", "click vBtnPaySubmit", "dump");
        assertTrue(out, out.contains("\"Hi账期账单已逾期，暂不可用额度，请先还款\"") && !out.contains("PassWordChannelPayActivity"));
        // Neither refused channel may change the order.
        assertEquals("WAIT_PAY", t.backend.store.find("orders", "tradeId", "990203").get("status").getAsString());
    }

    @Test
    public void closingThePasswordDiskKeepsTheCashierOpen() {
        // Hi账期's overdue bill 4002 repaid, its line takes spending again
        t.backend.store.find("periodBills", "id", "4002").add("repaid", JsonParser.parseString("[{\"amount\": 2080.0}]"));
        t.order("990202", 1);
        ZalrerioPay.pay(t.top(), "[\"990202\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null,
                (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        // Closing the password screen cancels only that attempt: the cashier is back on top and
        // the callback was never called, so result stays null.
        String out = t.steps("click Hi账期", "click vBtnPaySubmit", "click vBtnClose");
        assertTrue(out, out.contains("[toast] 支付已取消"));
        assertTrue(out, out.contains("[screen] com.yt.mall.standardpay.pay.PayStandardActivity"));
        assertEquals(null, result.get());
    }
}
