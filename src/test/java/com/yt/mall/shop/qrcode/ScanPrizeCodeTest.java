/*
 * Drives the scanner activity under Robolectric with a signed-in shop and checks what the reward
 * page does with each scanned code. A valid claim marks the server record used and raises the
 * shop's withdrawable income, and a second scan is refused. A code with another flag or an unknown
 * id is refused, and an account without income is refused while its code stays unused. The album
 * path encodes a QR picture with ZXing, serves it through the content resolver and expects the
 * scanner to finish after starting the decoded page.
 */
package com.yt.mall.shop.qrcode;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.Supplier;

import backend.ShopSession;

/** The scanner hands a prize code on to its reward page, which claims it once into the shop's income (listed under its own filter) and refuses wrong codes and shops without income; an album picture is decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ScanPrizeCodeTest {
    /**
     * The signed-in session whose server store the tests read and edit directly; the income-less
     * test replaces it, so tearDown stops whichever session is current.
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

    /** The reward-mode scanner (no album) as the camera's decode hands it a code. */
    private Activity scanned(String code) {
        // Built without extras, so the album is off and the code goes straight into result,
        // skipping the camera.
        CustomScanActivity scanner = Robolectric.buildActivity(CustomScanActivity.class).setup().get();
        scanner.result(code, null);
        Activity page = next(scanner);
        // Every code, valid or not, must open the reward page, because refusals are shown on that
        // page rather than by the scanner.
        assertEquals(ScanQRCodeActivity.class, page.getClass());
        return page;
    }

    @Test
    public void aPrizeCodeIsClaimedIntoTheShopsIncomeOnce() {
        // The code is JSON text: the id names a prizeCodes record by qrCodeNo, type 1 is the
        // in-stock reward, and the page checks the flag.
        Activity page = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(page, "the reward", () -> shows(page, "扫码成功，获得入库奖励8元"));
        tap(page, "确认领取");
        // Claiming is asynchronous, so the test polls the store until the record gains usedBy
        // before it looks for the success dialog.
        waitFor(page, "the claim", () -> session.server.store.find("prizeCodes", "qrCodeNo", "QR9001").has("usedBy"));
        waitFor(page, "the claim's result", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && ShopSession.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "领取成功") != null);
        // The withdrawable income is a double, so it is compared with a 0.001 tolerance.
        assertEquals(365.6, session.server.store.find("shopIncome", "userId", "10001").get("withdrawable").getAsDouble(), 0.001);

        // Scanning the same id opens a fresh reward page, which must refuse because the record now
        // has usedBy.
        Activity again = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(again, "the refusal", () -> shows(again, "该奖励已被领取"));
    }

    @Test
    public void aVerifiedCodesRewardIsPaidInAndListedUnderItsDetail() {
        // Type 2 is the out-stock kind, so its page text and its +5.00 detail line differ from
        // type 1's.
        Activity page = scanned("{\"id\":\"QR9002\",\"type\":\"2\",\"flag\":\"ZALRERIO\"}");
        waitFor(page, "the code", () -> shows(page, "扫码成功，已完成出库"));
        tap(page, "确认领取");
        waitFor(page, "the verification's result", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && ShopSession.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看明细") != null);
        // The success dialog's 查看明细 opens the income detail page, which starts on the 出库奖励 filter.
        ShopSession.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看明细").performClick();
        Activity detail = next(page);
        waitFor(detail, "the out-stock reward", () -> shows(detail, "扫码出库奖励 QR9002") && shows(detail, "+5.00"));
        assertEquals(361.8, session.server.store.find("shopIncome", "userId", "10001").get("withdrawable").getAsDouble(), 0.001);
        TextView condition = detail.findViewById(com.yt.mall.shop.R.id.tv_condition);
        assertEquals("出库奖励", condition.getText().toString());
        // The filter's options live in a PopupWindow rather than in the page, so they are looked
        // up through the application's latest popup.
        tap(detail, "出库奖励");
        Supplier<View> inStock = () -> {
            PopupWindow filter = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow();
            return filter == null ? null : ShopSession.text(filter.getContentView(), "入库奖励");
        };
        waitFor("the filter's 入库奖励", () -> inStock.get() != null);
        View item = inStock.get();
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // Switching to 入库奖励 must both relabel the condition and drop the out-stock line.
        waitFor(detail, "the in-stock filter", () -> condition.getText().toString().equals("入库奖励") && !shows(detail, "扫码出库奖励 QR9002"));
    }

    @Test
    public void aShopWithoutAnIncomeAccountIsRefusedAndItsCodeStaysUnused() throws Exception {
        // The first session is stopped before signing in as a second account that has no income
        // record.
        session.stop();
        session = ShopSession.signIn("13800000005");
        Activity page = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(page, "the refusal", () -> shows(page, "收入账户不存在，无法领取奖励"));
        // The refusal must come before the code is marked, so usedBy stays absent.
        assertFalse(session.server.store.find("prizeCodes", "qrCodeNo", "QR9001").has("usedBy"));
    }

    @Test
    public void foreignOrUnknownCodesAreRefused() {
        // This code has the same id as a valid code but a different flag, and the page itself
        // refuses it.
        Activity foreign = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"OTHER\"}");
        waitFor(foreign, "the invalid mark", () -> shows(foreign, "无效的二维码"));
        // This code has the right flag but an id the store doesn't hold, so the page shows the
        // server's message.
        Activity unknown = scanned("{\"id\":\"QR0000\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(unknown, "the server's message", () -> shows(unknown, "二维码不存在或已失效"));
    }

    @Test
    public void theHomeScannerDecodesAnAlbumPictureAndOpensItsPage() throws Exception {
        new com.yt.mall.shop.MicroshopModelLoad().load();
        // Encodes a hipacapp link as a 240x240 QR matrix and paints each true cell opaque black
        // and each false cell opaque white, then compresses the bitmap to PNG bytes.
        BitMatrix m = new QRCodeWriter().encode("hipacapp://mall/CustomManager", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) qr.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The scanner reads the bytes registered below for this URI when the pick result arrives.
        Uri picked = Uri.parse("content://media/external/images/media/70");
        // Setting canPickPhoto to true turns on the 相册 button.
        CustomScanActivity scanner = Robolectric.buildActivity(CustomScanActivity.class, new Intent().putExtra("canPickPhoto", true)).setup().get();
        org.robolectric.Shadows.shadowOf(scanner.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        tap(scanner, "相册");
        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(scanner);
        // Tapping 相册 must start an ACTION_PICK for a result, which the test answers with RESULT_OK
        // and the picked URI.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Decoding ends with the scanner finishing after it starts the page for the link, and the
        // link resolves to ClientManagementActivity.
        waitFor("the decoded page", scanner::isFinishing);
        assertEquals("com.yt.mall.shop.clientmanagement.ClientManagementActivity", shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
