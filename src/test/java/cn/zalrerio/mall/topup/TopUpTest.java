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

/** Job 62: mobile top-up from its legacy path: number lookup, price tiles, and an unpaid order handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopUpTest {

    private ShopSession session;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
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

    private void type(String number) {
        ((YTEditText) page.findViewById(R.id.inputNumber)).getEditText().setText(number);
    }

    @Test
    public void numberLooksUpItsCarrierAndTopUpMakesAnUnpaidOrder() {
        type("13800138000");
        ShopSession.waitFor(page, "the carrier", () -> ShopSession.shows(page, "中国移动"));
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

        Intent pay = shadowOf(page).getNextStartedActivity();
        JsonObject order = null;
        for (JsonElement e : session.server.store.where("payBills", "rechargePhone", "13800138000")) order = e.getAsJsonObject();
        assertNotNull(order);
        assertEquals(49.8, order.get("amount").getAsDouble(), 0.001);
        assertEquals("WAIT_PAY", order.get("status").getAsString());
        assertTrue(pay.getDataString().contains(order.get("outBizNo").getAsString()));
    }

    @Test
    public void unsupportedNumberIsRefused() {
        type("17000000000");
        ShopSession.waitFor(page, "the refusal", () -> ShopSession.shows(page, "手机号查询归属地失败"));
    }
}
