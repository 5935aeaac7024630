/*
 * Tests the bank transfer channel of the cashier and the lookup that reopens a transfer record. A
 * seeded order of two cans (396.00) is paid through the cashier's extra channels. The transfer
 * screen's dump is then checked against the payment row the backend created. The second test looks
 * up a payment number that has no row.
 */
package com.yt.mall.standardpay.mybanktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.melriza.AppHost;
import com.yt.mall.standardpay.PayTestHost;
import com.yt.mall.standardpay.ZalrerioPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The cashier's MYbank channel shows this payment's own transfer account; leaving it hands the order to the order list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class MyBankTransferActivityTest {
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

    @Test
    public void showsTheTransferAccountAndCopiesIt() {
        t.order("990301", 2);
        ZalrerioPay.pay(t.top(), "[\"990301\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null,
                (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        String out = t.steps("click 查看更多支付方式", "click 网商银行转账", "click vBtnPaySubmit", "dump");
        // The payment row is read after submit, since the backend creates it then; its payNum must
        // appear as the transfer remark, tying the transfer to this payment.
        String payNum = t.backend.store.find("payments", "channel", "myBankTransfer").get("payNum").getAsString();
        assertTrue(out, out.contains("MyBankTransferActivity"));
        assertTrue(out, out.contains("\"交易金额：¥396.00\""));
        assertTrue(out, out.contains("\"浙江网商银行\"") && out.contains("\"示例商贸有限公司\""));
        assertTrue(out, out.contains("#vTvRemark \"" + payNum + "\""));

        out = t.steps("click vBtnCopyCardNo");
        assertTrue(out, out.contains("[toast] 复制成功"));
        ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the account number on the system clipboard; only its leading digits
        // are compared.
        assertTrue(cb.getText().toString().startsWith("8880571"));

        // Going back ends the cashier with code 200 and the myBankTransfer channel key.
        t.steps("back");
        assertEquals("200", result.get().get("code"));
        assertEquals("myBankTransfer", result.get().get("payChannelKey"));
    }

    @Test
    public void anUnknownPaymentClosesThePage() {
        ZalrerioPay.lookMyBankTransferRecord(t.top(), "PN404");
        t.settle();
        String out = t.steps("dump");
        assertTrue(out, out.contains("[toast] 支付单不存在"));
        // With the page closed, the first screen PayTestHost started is on top again.
        assertTrue(out, out.contains("[dump] com.yt.mall.standardpay.WxSettingGuideActivity"));
    }
}
