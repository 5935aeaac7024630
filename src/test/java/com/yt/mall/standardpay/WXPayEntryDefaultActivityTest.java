/*
 * Tests that a WeChat pay response delivered to WXPayEntryActivity ends the open cashier with the
 * matching code. The answer helper opens a cashier for order 990601 and builds a PayResp with the
 * given error code. It hands the response straight to a newly created entry activity and returns
 * everything printed since the previous steps call.
 */
package com.yt.mall.standardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melriza.AppHost;
import com.melriza.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** WeChat's pay answer comes back through the app's WXPayEntryActivity and ends the open cashier. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class WXPayEntryDefaultActivityTest {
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

    private String answer(int errCode) {
        ZalrerioPay.pay(t.top(), "[\"990601\"]", ZalrerioPay.CashierScene.ZalrerioPayStandard, null,
                (context, r) -> result.set((Map<String, Object>) r));
        t.settle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The entry activity is only created, not resumed, and onResp is called on it directly; it
        // must finish itself right away.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        t.settle();
        return t.steps();
    }

    @Test
    public void cancelAndSuccess() {
        t.order("990601", 1);
        // The same order goes through twice: a user cancel reports code 500, then a new cashier
        // answered with ERR_OK reports 200, overwriting result.
        String out = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(out, out.contains("[toast] 支付已取消"));
        assertEquals("500", result.get().get("code"));
        out = answer(BaseResp.ErrCode.ERR_OK);
        assertTrue(out, out.contains("[toast] 支付成功"));
        assertEquals("200", result.get().get("code"));
    }
}
