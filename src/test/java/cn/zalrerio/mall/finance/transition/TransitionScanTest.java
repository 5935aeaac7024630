/*
 * Covers scan-to-borrow. The transition page is opened by route with loan flags, its scan button
 * starts TransitionScanActivity, and scan results are fed straight into scan.result. A result that
 * is not the expected JSON must leave the scanner open with an error toast, so scanning can go on.
 * A JSON payload with the expected flag and authorisation type must finish the scanner. Its result
 * is then handed back to the page by hand, and the test waits for the success toast. The session
 * is stopped in finally even when an assertion fails.
 */
package cn.zalrerio.mall.finance.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalrerio.nav.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Scan to borrow: a code that is no partner authorisation is refused and the scan goes on; the partner's code binds the IOU. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransitionScanTest {

    @Test
    public void aForeignCodeIsRefusedAndThePartnerCodeBindsTheIou() throws Exception {
        ShopSession session = ShopSession.signIn("13800000001");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Nav.from(host).to("hipacapp://mall/HiSpendTransition?isLoan=true&urlStr=https://partner.example/loan&num=L1001");
            Activity page = ShopSession.next(host);
            page.findViewById(cn.zalrerio.mall.finance.R.id.vBtnScan).performClick();
            TransitionScanActivity scan = (TransitionScanActivity) ShopSession.next(page);

            // A plain URL is not JSON, so it must be refused without finishing the scanner.
            scan.result("https://example.com/not-json", null);
            assertFalse(scan.isFinishing());
            assertEquals("扫码失败，请确认用户是否使用了正确的二维码", ShadowToast.getTextOfLatestToast());

            scan.result("{\"flag\":\"ZALRERIO\",\"qrCodeType\":\"hiMoneyAuthorization\",\"uniqueQrCode\":\"QR-T1\"}", null);
            assertTrue(scan.isFinishing());
            // Robolectric does not pass results between activities by itself, so the scanner's
            // result code and intent are delivered to the page here; the success toast can only
            // follow after this.
            shadowOf(page).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            ShopSession.waitFor(page, "the binding", () -> "授权成功，请在电脑上完成后续操作~".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            session.stop();
        }
    }
}
