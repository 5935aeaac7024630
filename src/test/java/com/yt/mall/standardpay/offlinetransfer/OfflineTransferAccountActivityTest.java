/*
 * Tests the offline bank transfer form, first reached from the cashier and then reopened by link
 * for an order whose transfer was already sent. Each check types into the form through PayTestHost
 * steps and reads toasts, dumps and the backend's payment row. payment() finds that row by its
 * channel field.
 */
package com.yt.mall.standardpay.offlinetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.AppHost;
import com.yt.mall.standardpay.PayTestHost;
import com.yt.mall.standardpay.ZalrerioPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The CMB offline transfer form needs a voucher and a valid phone; a sent transfer waits for the audit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class OfflineTransferAccountActivityTest {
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

    private JsonObject payment() {
        // Scans the payment rows and returns the first whose channel is offlineTransfer; if none
        // matches, the test fails with an AssertionError.
        for (JsonElement e : t.backend.store.list("payments")) {
            if ("offlineTransfer".equals(e.getAsJsonObject().get("channel").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no offline transfer");
    }

    @Test
    public void transferFormFromTheCashierAndAgainFromTheOrder() {
        t.order("990401", 2);
        ZalrerioPay.pay(t.top(), "[\"990401\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null,
                (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        String out = t.steps("click 查看更多支付方式", "click 招商银行线下转账", "click vBtnPaySubmit", "dump");
        assertTrue(out, out.contains("OfflineTransferAccountActivity"));
        // Two cans at 198.00 give 396.00.
        assertTrue(out, out.contains("#vTvAmount \"¥396.00\"") && out.contains("#vTvAccountNum \"571900012345678\""));
        out = t.steps("type vEditTransferName Linda Chen", "type vEditTransferCard 6225880112345678",
                "type vEditTransferPhone 13800000001", "click vBtnCommit");
        // With name, card and phone filled but no voucher image picked, commit is refused.
        assertTrue(out, out.contains("[toast] 请选择图片"));
        t.steps("back");
        // Backing out of the unfinished form reports code 500.
        assertEquals("500", result.get().get("code"));

        // a transfer sent earlier with its voucher, opened again from the order (/OfflineTransfer?outBizNo=)
        payment().add("transfer", JsonParser.parseString("{\"id\":1,\"userName\":\"Linda Chen\",\"bankCardNo\":\"6225880112345678\","
                + "\"contactPhone\":\"13800000001\",\"payVoucherImgList\":[{\"imgBase\":\"" + t.backend.baseUrl() + "oss\",\"imgPath\":\"v1.png\"}]}"));
        // isEdit=true opens the saved transfer for editing, so the form is filled from the
        // transfer row and the change-proof control shows because a voucher exists.
        out = t.steps("open hipacapp://mall/OfflineTransfer?outBizNo=990401&isEdit=true", "dump");
        assertTrue(out, out.contains("#vEditTransferName \"Linda Chen\"") && out.contains("#vTvChangeProof"));
        // A seven-digit phone is refused; the eleven-digit one below passes.
        out = t.steps("type vEditTransferPhone 1380000", "click vBtnCommit");
        assertTrue(out, out.contains("[toast] 请输入正确的手机号"));
        out = t.steps("type vEditTransferPhone 13900000021", "click vBtnCommit", "dump");
        assertTrue(out, out.contains("\"提交成功\""));
        t.steps("click 确定");
        // After commit the payment waits in AUDITING with the new phone stored, while the order
        // itself stays WAIT_PAY.
        assertEquals("AUDITING", payment().get("status").getAsString());
        assertEquals("13900000021", payment().getAsJsonObject("transfer").get("contactPhone").getAsString());
        assertEquals("WAIT_PAY", t.backend.store.find("orders", "tradeId", "990401").get("status").getAsString());
    }
}
