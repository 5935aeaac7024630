/*
 * Exercises the community consumer order list and the pickup-code scanner with a signed-in
 * session. List tests open the page by route, wait for its text, and drive the search view's
 * listener directly, once after the activity has been recreated. Scanner tests encode a QR payload
 * with ZXing and feed it to ScanCsvActivity as a camera preview frame. They then follow the
 * started activity to the verification page. Checks cover the stored order status and the refusals
 * for another code type, an unpaid order and an unknown code.
 */
package com.zalrerio.community;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import cn.zalrerio.ui.widget.YTSearchView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalrerio.community.csv.ScanCsvActivity;
import com.zalrerio.community.order.Community2cOrderActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Community group-buy consumer orders by status, and verifying a scanned pickup code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class CommunityOrderTest {
    /**
     * Set by setUp for each test and stopped by tearDown; one test reads the backend store through
     * it.
     */
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void ordersToVerifyShowOnlyPaidOrders() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The communityStatus parameter filters the list; with ACCEPTED the test expects only the
        // paid order.
        Nav.from(host).to("/ConsumerOrderList?communityStatus=ACCEPTED");
        // next returns the activity the host started, here the order list.
        Activity page = next(host);
        assertEquals(Community2cOrderActivity.class, page.getClass());
        // Waiting for both the customer and the status text proves the list has loaded. Without
        // it, the negative check below would pass on an empty list.
        waitFor(page, "the paid order", () -> shows(page, "Wang Fang") && shows(page, "待核销"));
        assertFalse(shows(page, "Li Lei"));
    }

    @Test
    public void aSearchedOrderShowsItsOwnTotalOnAReusedCard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/ConsumerOrderList");
        Activity page = next(host);
        // The 396.00 total must appear before searching, so the later check that it is gone shows
        // the card was rebound.
        waitFor(page, "the orders", () -> shows(page, "总价：¥396.00"));
        YTSearchView search = page.findViewById(R.id.vYtSearchView);
        // Sends the change and then the submit to the exposed listener, in that order, instead of
        // typing into the view.
        search.getMOnYTQueryChangeListener().onQueryTextChange("13900000012");
        search.getMOnYTQueryChangeListener().onQueryTextSubmit("13900000012");
        waitFor(page, "the searched order", () -> shows(page, "Li Lei") && !shows(page, "Wang Fang"));
        // The remaining card must show the searched order's total. This catches a reused card that
        // keeps the text it showed before.
        assertTrue(shows(page, "总价：¥59.90"));
        assertFalse(shows(page, "总价：¥396.00"));
    }

    @Test
    public void aSearchAfterTheScreenIsRecreatedFiltersItsList() {
        ActivityController<Community2cOrderActivity> controller = Robolectric.buildActivity(Community2cOrderActivity.class).setup();
        waitFor(controller.get(), "the orders", () -> shows(controller.get(), "总价：¥396.00"));
        // recreate replaces the activity with a new instance; page is that instance, so the search
        // reaches the new screen's listener.
        Activity page = controller.recreate().get();
        waitFor(page, "the orders again", () -> shows(page, "总价：¥396.00"));
        YTSearchView search = page.findViewById(R.id.vYtSearchView);
        search.getMOnYTQueryChangeListener().onQueryTextChange("13900000012");
        search.getMOnYTQueryChangeListener().onQueryTextSubmit("13900000012");
        waitFor(page, "the searched order", () -> shows(page, "Li Lei") && !shows(page, "Wang Fang"));
    }

    /** Shows the scanner a camera frame holding this QR text. */
    private static ScanCsvActivity scan(String text) throws Exception {
        // Granted before the scanner is built, so its setup runs with camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanCsvActivity scan = Robolectric.buildActivity(ScanCsvActivity.class).setup().get();
        // Each cell of the 240 by 240 bit matrix maps to one byte of the frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // YUV 4:2:0 sized: 57600 luminance bytes followed by 28800 chroma bytes, 86400 in all.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        // Fills only the luminance plane. Index i maps to column i % 240 and row i / 240, for
        // example i = 241 gives column 1 of row 1. Dark cells become 0 and light cells 255, and
        // the chroma bytes stay zero.
        for (int i = 0; i < 240 * 240; i++) frame[i] = (byte) (qr.get(i % 240, i / 240) ? 0 : 255);
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // Sets the camera's preview size to the buffer's 240 by 240 so the frame and the reported
        // size agree.
        params.setPreviewSize(240, 240);
        camera.setParameters(params);
        // Hands the frame straight to the scanner's preview callback.
        scan.onPreviewFrame(frame, camera);
        return scan;
    }

    /** Scans a customer's pickup QR code, which opens its verification page. */
    private Activity verify(String code) throws Exception {
        // The payload is JSON; qrCodeType verification is the type that leads to the verification
        // page.
        ScanCsvActivity scan = scan("{\"flag\":\"ZALRERIO\",\"qrCodeType\":\"verification\",\"code\":\"" + code + "\"}");
        // The scanned code leads to a started activity after a delay, so the test waits for one to
        // be queued before next(scan) takes it.
        waitFor(scan, "the scanned code", () -> shadowOf(scan).peekNextStartedActivity() != null);
        return next(scan);
    }

    @Test
    public void verifyingAPickupCodeCompletesTheOrderOnce() throws Exception {
        Activity page = verify("PK70001");
        waitFor(page, "the pickup details", () -> shows(page, "C70001") && shows(page, "确认核销"));
        tap(page, "确认核销");
        waitFor(page, "the result", () -> shows(page, "核销成功"));
        // Reads the order from the backend store by trade id, so the completion is checked on the
        // server and not only in the UI.
        assertEquals("COMPLETED", session.server.store.find("communityOrders", "tradeId", "C70001").get("status").getAsString());

        // Scanning the same code again must show the verified mark and no confirm button.
        Activity again = verify("PK70001");
        waitFor(again, "the verified mark", () -> shows(again, "已核销"));
        assertFalse(shows(again, "确认核销"));
    }

    @Test
    public void unpaidOrWrongCodesAreRefused() throws Exception {
        // A known code under another QR type gets a toast, and the assertion below checks that no
        // activity is started.
        ScanCsvActivity other = scan("{\"flag\":\"ZALRERIO\",\"qrCodeType\":\"coupon\",\"code\":\"PK70001\"}");
        waitFor(other, "the refusal", () -> "扫码失败，请确认用户是否使用了正确的二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(other).peekNextStartedActivity());
        // An unpaid order's code and an unknown code both reach the verification page and show the
        // same refusal there.
        Activity unpaid = verify("PK70002");
        waitFor(unpaid, "the refusal", () -> shows(unpaid, "扫码失败，请确认是否使用了正确核销码"));
        Activity wrong = verify("NOPE");
        waitFor(wrong, "the refusal", () -> shows(wrong, "扫码失败，请确认是否使用了正确核销码"));
    }
}
