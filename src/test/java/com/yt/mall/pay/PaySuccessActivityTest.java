/*
 * Checks the payment result page through PayTestHost, which runs text steps and returns their
 * output as one string. The test opens the page by its hipacapp link with an order number and an
 * amount, then dumps the view tree. It looks for the title, the order number, the amount and one
 * recommended item, each matched by view id and text. A back step must then finish the page and
 * start ShopOrderActivity. Each assertion passes the whole output as its message, so a failure
 * prints it.
 */
package com.yt.mall.pay;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melriza.AppHost;
import com.yt.mall.standardpay.PayTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The result page shows the order number and amount of its link, with recommended goods, and leads back to the orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class PaySuccessActivityTest {
    private PayTestHost t;

    @Before
    public void setUp() throws Exception {
        // A new host is made for each test and closed in tearDown.
        t = new PayTestHost();
    }

    @After
    public void tearDown() {
        t.close();
    }

    @Test
    public void showsTheOrderAndAmount() {
        // Dump lines read #id "text", and the checks below match that form exactly.
        String out = t.steps("open hipacapp://mall/PaySuccess?orderNum=990701&amount=198.00", "dump");
        assertTrue(out, out.contains("[dump] com.yt.mall.pay.PaySuccessActivity"));
        assertTrue(out, out.contains("#tv_actionbar_title \"支付成功\""));
        assertTrue(out, out.contains("#cashier_complete_order_num \"订单编号：990701\""));
        assertTrue(out, out.contains("#cashier_complete_price \"支付金额：¥198.00\""));
        assertTrue(out, out.contains("\"为你推荐\"") && out.contains("#rec_item_name \"Sunny Gold Infant Formula 800g\""));
        // The output of the back step alone is checked for the finish and start entries.
        out = t.steps("back");
        assertTrue(out, out.contains("[finish] com.yt.mall.pay.PaySuccessActivity") && out.contains("[start] com.yt.mall.order.ShopOrderActivity"));
    }
}
