/*
 * Tests the standard cashier screen across its channels. PayTestHost seeds an unpaid order, and
 * the cashier is opened either by ZalrerioPay.pay through openCashier or by the /PayStandard link.
 * Text steps then click through the channels. Outcomes are read from printed toasts, screen dumps,
 * the backend order status and the callback map in result. There 200 means paid, 500 cancelled and
 * 400 refused. The Alipay result is a static field that alipayCancelledThenPaid changes, so
 * tearDown resets it.
 */
package com.yt.mall.standardpay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.melriza.AppHost;
import com.yt.mall.standardpay.PayTestHost;
import com.yt.mall.standardpay.R;
import com.yt.mall.standardpay.ZalrerioPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Application;
import android.widget.ScrollView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The standard cashier lists the channels for the order and reports the channel's outcome to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class PayStandardActivityTest {
    private PayTestHost t;
    private final AtomicReference<Map<String, Object>> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        t = new PayTestHost();
    }

    @After
    public void tearDown() {
        // PayTask.resultStatus is static and outlives the test, so it is reset to 6001 before the
        // next test's cashier runs.
        PayTask.resultStatus = "6001";
        t.close();
    }

    private String openCashier(String tradeId) {
        // The trade ids go in as a JSON array string, here with one id; each callback replaces the
        // map held in result.
        ZalrerioPay.pay(t.top(), "[\"" + tradeId + "\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null,
                (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        return t.steps("dump");
    }

    /** The legacy link /PayStandard, as the order pages open it; the result routes to the order list or the result page. */
    @Test
    public void alipayCancelledThenPaid() {
        t.order("990101", 2);
        // outBizNoList is the URL-encoded form of the JSON array ["990101"].
        String link = "open hipacapp://mall/PayStandard?cashierScene=zalrerioPayStandardCashier&outBizNoList=%5B%22990101%22%5D";
        String screen = t.steps(link, "dump");
        assertTrue(screen, screen.contains("[dump] com.yt.mall.standardpay.pay.PayStandardActivity"));
        // Two cans at 198.00 make the 396.00 total shown on the cashier and on its submit button.
        assertTrue(screen, screen.contains("\"¥396.00\""));
        assertTrue(screen, screen.contains("\"支付宝\"") && screen.contains("\"Hi呗\"") && screen.contains("\"Hi账期\""));
        assertTrue(screen, screen.contains("\"确认支付 ¥396.00\""));

        // the Alipay SDK stand-in answers "cancelled": back to the unpaid orders
        String out = t.steps("click vBtnPaySubmit");
        assertTrue(out, out.contains("[toast] 支付已取消"));
        // On cancel the cashier finishes and the order stays unpaid.
        assertTrue(out, out.contains("[finish] com.yt.mall.standardpay.pay.PayStandardActivity"));
        assertEquals("WAIT_PAY", t.backend.store.find("orders", "tradeId", "990101").get("status").getAsString());

        // With 9000 the Alipay call answers success; the link is opened again for the same order.
        PayTask.resultStatus = "9000";
        t.steps(link);
        out = t.steps("click vBtnPaySubmit", "dump");
        assertTrue(out, out.contains("[toast] 支付成功"));
        assertTrue(out, out.contains("[dump] com.yt.mall.pay.PaySuccessActivity"));
        assertTrue(out, out.contains("\"订单编号：990101\"") && out.contains("\"支付金额：¥396.00\""));
    }

    @Test
    public void leavingAsksFirstAndAPaidOrderIsRefused() {
        t.order("990102", 1);
        openCashier("990102");
        // Back does not close the cashier at once but shows a confirm dialog; giving up then
        // reports 500.
        String out = t.steps("back", "dump");
        assertTrue(out, out.contains("确认放弃支付吗？"));
        t.steps("click 放弃");
        assertEquals("500", result.get().get("code"));

        t.backend.store.find("orders", "tradeId", "990102").addProperty("status", "WAIT_SHIP");
        // Result is cleared so the next assertion can only see what the second cashier reports.
        result.set(null);
        out = openCashier("990102");
        assertTrue(out, out.contains("订单已支付，请勿重复支付"));
        out = t.steps("click 确定");
        assertEquals("400", result.get().get("code"));
        // After the paid-order notice is confirmed, the cashier reports 400 and is not shown
        // again.
        assertFalse(out, out.contains("[screen] com.yt.mall.standardpay.pay.PayStandardActivity"));
    }

    /** The payeco plugin stand-in answers W101 (cancelled) on the cashier's broadcast. */
    @Test
    public void payecoPluginCancels() {
        t.order("990103", 1);
        openCashier("990103");
        t.steps("click 查看更多支付方式");
        // the user scrolls down to the later channels
        ScrollView scroll = t.top().findViewById(R.id.vScrollView);
        // Scrolling by the content's full height brings the last channels into view before one is
        // clicked.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        String out = t.steps("click 银联快捷支付", "click vBtnPaySubmit");
        assertTrue(out, out.contains("[toast] 支付已取消"));
        assertEquals("500", result.get().get("code"));
        assertEquals("ecoPay", result.get().get("payChannelKey"));
    }

    /** The Hi wallet desk reports its outcome to the cashier: cancelled leaves the order unpaid, 交易成功 reports it paid. */
    @Test
    public void hiWalletDeskCancelledThenPaid() {
        t.order("990104", 1);
        // A pay password and a signed wallet are set so the wallet desk can get as far as payment.
        t.backend.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
        t.backend.store.find("hiWallets", "userId", "10001").addProperty("signed", true);
        openCashier("990104");
        t.steps("click 查看更多支付方式", "click Hi钱包", "click vBtnPaySubmit");
        // Leaving the wallet desk returns to the cashier without a callback, so result stays null
        // and the order unpaid.
        String out = t.steps("back");
        assertTrue(out, out.contains("[screen] com.yt.mall.standardpay.pay.PayStandardActivity"));
        assertNull(result.get());
        assertEquals("WAIT_PAY", t.backend.store.find("orders", "tradeId", "990104").get("status").getAsString());

        // The second attempt goes through the desk's password and SMS-code steps and its 完成
        // button, ending with code 200.
        out = t.steps("click vBtnPaySubmit", "click vBtnCommit", "type vEditPsw 135790", "click vBtnSendSms",
                "type vEditValidCode {sms:13800000001}", "click vBtnOk", "click 完成");
        assertTrue(out, out.contains("[toast] 支付成功"));
        assertEquals("200", result.get().get("code"));
    }
}
