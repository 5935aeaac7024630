/*
 * Checks the receipt code page through PayTestHost steps. One test creates an unpaid order, opens
 * its parent's receipt code, and reads the total, the goods summary, the channel text and the QR
 * drawable. It then switches channel and saves the code. The other test opens the code for an
 * already paid order and expects a refusal text. Saving needs a public picture folder, which setUp
 * points at external storage.
 */
package com.yt.mall.pay.qrcode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.widget.ImageView;

import com.melriza.AppHost;
import com.yt.mall.buylist.R;
import com.yt.mall.standardpay.PayTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The receipt code shows a QR per channel for the unpaid orders of a parent order, and can be saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class PayQRCodeActivityTest {
    private PayTestHost t;

    @Before
    public void setUp() throws Exception {
        t = new PayTestHost();
        // as on a device, the public picture folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        t.close();
    }

    @Test
    public void showsAQrCodePerChannelAndSavesIt() {
        // Sets up order 990501 with a count of 2 before the page opens; the goods summary below
        // expects 2 goods.
        t.order("990501", 2);
        String out = t.steps("open hipacapp://mall/ReceiptCode?parentOrderId=P990501", "dump");
        assertTrue(out, out.contains("#tv_total_price \"￥396.00\""));
        assertTrue(out, out.contains("#tv_good_desc \"Sunny Gold Infant Formula 800g 等2件商品\""));
        assertTrue(out, out.contains("#tv_channel_desc \"打开支付宝扫一扫，向商家付款\""));
        // top() gives the foreground activity, and a drawable on the QR view means a code was
        // rendered.
        assertNotNull(((ImageView) t.top().findViewById(R.id.iv_pay_qrcode)).getDrawable());

        // Clicking the right channel container switches the description to the other channel.
        out = t.steps("click right_pay_container", "dump");
        assertTrue(out, out.contains("#tv_channel_desc \"打开微信扫一扫，向商家付款\""));

        out = t.steps("click share_container");
        // The save result appears in the output of the click step.
        assertTrue(out, out.contains("二维码已成功保存成功至相册"));
    }

    @Test
    public void aPaidOrderHasNoReceiptCode() {
        // P880001 is not created by this test, so it must already exist in a state the page
        // refuses.
        String out = t.steps("open hipacapp://mall/ReceiptCode?parentOrderId=P880001", "dump");
        assertTrue(out, out.contains("订单已支付或已关闭"));
    }
}
