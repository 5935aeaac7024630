/*
 * Drives the Hi wallet screens under Robolectric against the backend reached through
 * session.server. Tests read or edit its store before navigating, so each screen loads the chosen
 * data, and read it again afterwards to check server-side effects. Most tests start from a bare
 * host activity, go through Nav, pick up the started screen and then wait with ShopSession.waitFor
 * for asynchronous answers instead of asserting at once. User 10001 is the default account; the
 * profile tests stop that session and sign in with a second phone number instead. The session is
 * stopped after every test.
 */
package com.yt.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.zalrerio.ui.widget.password.PasswordInputView;

import com.yt.mall.wallet.cashierdesk.WalletCashierDeskActivity;
import com.yt.mall.wallet.payresult.WalletPayResultActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The profile's offer to a shop without a wallet, the Hi wallet balance, the bill list of all types, a bill detail refused, and a withdrawal through its cashier desk and password dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiWalletTest {

    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // The withdrawal test types 135790 into the password dialog, so the account's pay password
        // is set to match before any screen loads.
        session.server.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
        // A bare, fully set-up Activity that serves only as the starting point for Nav calls and
        // for reading which activity it started.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Reads the balance straight from the store for user 10001, so assertions check the stored
     * result rather than what a screen shows.
     */
    private double balance() {
        return session.server.store.find("hiWallets", "userId", "10001").get("balance").getAsDouble();
    }

    @Test
    public void homeShowsTheBalance() {
        Nav.from(host).to("hipacapp://mall/HiWalletMain");
        Activity home = ShopSession.next(host);
        // The stored balance starts at 560, which the withdrawal test below also relies on when it
        // expects 460 after taking out 100.
        ShopSession.waitFor(home, "the balance", () -> ShopSession.shows(home, "560.00"));
    }

    @Test
    public void walletUnderReviewShowsThatStateInsteadOfTheUpload() {
        // Status 1 is written to the stored wallet before navigating, so the first load of the
        // home screen already sees it.
        session.server.store.find("hiWallets", "userId", "10001").addProperty("status", 1);
        Nav.from(host).to("hipacapp://mall/HiWalletMain");
        Activity home = ShopSession.next(host);
        // The home screen is expected to finish itself and forward, so the wait ends when
        // isFinishing turns true; the forwarded URI must then contain complete-info.html.
        ShopSession.waitFor(home, "the forward", home::isFinishing);
        assertTrue(shadowOf(home).getNextStartedActivity().toUri(0).contains("complete-info.html"));
    }

    @Test
    public void profileOffersTheWalletOnAPanelWhoseButtonOpensTheUpload() throws Exception {
        // Stops the default session first so that only the second shop's session is live for the
        // profile screen.
        session.stop();
        session = ShopSession.signIn("13800000002");
        Nav.from(host).to("/Profile");
        Activity my = ShopSession.next(host);
        // The offer arrives as a dialog after the profile loads, so the test waits until a latest
        // dialog exists and is showing.
        ShopSession.waitFor(my, "the offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        View left = offer.findViewById(com.yt.mall.my.R.id.leftTitleTv);
        // Equal top offsets of the two title views are taken as both titles sitting on one row.
        assertEquals("one title row", left.getTop(), offer.findViewById(com.yt.mall.my.R.id.rightTitleTv).getTop());
        // The left title's grandparent must carry a background drawable, which is what the test
        // treats as the offer's own panel.
        assertTrue("a panel of its own", ((View) left.getParent().getParent()).getBackground() != null);
        offer.findViewById(com.yt.mall.my.R.id.buttonTv).performClick();
        // Only the class name suffix is checked, so the started upload screen may live in any
        // package.
        assertTrue(shadowOf(my).getNextStartedActivity().getComponent().getClassName().endsWith("UploadIdCardActivity"));
    }

    @Test
    public void theWalletOfferOutlivesTheProfileBeingRecreated() throws Exception {
        session.stop();
        session = ShopSession.signIn("13800000002");
        // MyActivity is built directly through a controller, not through Nav, so the test can
        // recreate it.
        ActivityController<com.yt.mall.my.MyActivity> c = Robolectric.buildActivity(com.yt.mall.my.MyActivity.class).setup();
        ShopSession.waitFor(c.get(), "the offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        c.recreate();
        // After recreate, the new activity instance must still hold a HiWalletActivateDialog
        // fragment, so the offer outlives the rebuild.
        assertTrue(c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.yt.mall.my.hiwallet.HiWalletActivateDialog));
        // ended here, so the recreated page's requests stop with it instead of answering into the next test
        c.pause().stop().destroy();
    }

    @Test
    public void idCardWithOnlyItsFrontAsksForTheBack() {
        // Camera and storage permissions are granted up front so the photo flow is not stopped by
        // a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Nav.from(host).to("hipacapp://mall/HiWalletUploadIDCart");
        Activity upload = ShopSession.next(host);
        ImageView front = upload.findViewById(R.id.vIvFront);
        // The initial drawable is kept so the wait below can tell when the taken photo has
        // replaced it.
        Drawable blank = front.getDrawable();
        upload.findViewById(R.id.vViewFront).performClick();
        ShopSession.takePhoto(upload, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // Waits for both the front image to change from the blank drawable and the given prompt
        // text to be shown.
        ShopSession.waitFor(upload, "the front read", () -> front.getDrawable() != blank && ShopSession.shows(upload, "点击上传人像面"));
        // Moving on with only the front read must raise the toast asking for the other side of the
        // card.
        ShopSession.tap(upload, "下一步");
        assertEquals("请上传二代身份证国徽面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashierDeskWithoutACardOpensNoPasswordStepOnComingBack() {
        // Removes the first entry of hiWalletCards so the desk loads with no card to withdraw to.
        session.server.store.list("hiWalletCards").remove(0);
        Nav.from(host).to("hipacapp://mall/HiWalletPay?amount=10000&bizAction=WITHDRAW");
        // The desk is built through a controller from the intent Nav started, so its lifecycle can
        // be driven by hand below.
        ActivityController<WalletCashierDeskActivity> desk = Robolectric.buildActivity(WalletCashierDeskActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The desk's info is taken as loaded once the fragment tagged LoadingFromManager is gone.
        ShopSession.waitFor(desk.get(), "the desk's info", () -> desk.get().getSupportFragmentManager().findFragmentByTag("LoadingFromManager") == null);
        // Runs pause, stop, restart, start and resume, the coming back of the test name, before
        // pressing commit.
        desk.pause().stop().restart().start().resume();
        desk.get().findViewById(R.id.vBtnCommit).performClick();
        // With no card, commit must start nothing, so no password step opens.
        assertNull(shadowOf(desk.get()).getNextStartedActivity());
    }

    @Test
    public void billDetailOfAnUnknownRecordShowsTheRefusalInsteadOfABlankPage() {
        Nav.from(host).to("hipacapp://mall/HiWalletBillDetail?billId=999999");
        Activity detail = ShopSession.next(host);
        ShopSession.waitFor(detail, "the refusal", () -> ShopSession.shows(detail, "账单不存在"));
    }

    @Test
    public void billListOfAllTypesShowsTheMonthsRecords() {
        // Builds a type 2 record with amount -50.0 and a transactionTime of now, formatted
        // yyyy-MM-dd HH:mm:ss, so it falls in the current month the list shows.
        com.google.gson.JsonObject rec = new com.google.gson.JsonObject();
        rec.addProperty("id", 6101);
        rec.addProperty("type", 2);
        rec.addProperty("name", "提现到招商银行");
        rec.addProperty("status", 2);
        rec.addProperty("statusStr", "成功");
        rec.addProperty("transactionTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        rec.addProperty("amount", -50.0);
        // Appended to the stored wallet's records before navigating, so the list's first load
        // includes it.
        session.server.store.find("hiWallets", "userId", "10001").getAsJsonArray("records").add(rec);
        Nav.from(host).to("hipacapp://mall/HiWalletBillList");
        Activity bills = ShopSession.next(host);
        ShopSession.waitFor(bills, "the record", () -> ShopSession.shows(bills, "提现到招商银行"));
    }

    @Test
    public void cashierDeskWithdrawalLowersTheBalanceAndShowsTheResult() {
        // The link's amount=10000 shows as 100.00 on the result page and lowers 560 to 460, so the
        // amount is given in hundredths of the shown unit.
        Nav.from(host).to("hipacapp://mall/HiWalletPay?amount=10000&bizAction=WITHDRAW");
        Activity desk = ShopSession.next(host);
        // Waits for the card's label to appear before confirming.
        ShopSession.waitFor(desk, "the card", () -> ShopSession.shows(desk, "招商银行(5678)"));
        ShopSession.tap(desk, "确认提现");
        // Setting the six digits on the PasswordInputView is the whole submission; no confirm
        // button is pressed afterwards.
        Activity password = ShopSession.next(desk);
        ((PasswordInputView) password.findViewById(R.id.vEditPsw)).setText("135790");
        // Peeking leaves the started intent in place so ShopSession.next below can still pick up
        // the result page.
        ShopSession.waitFor(desk, "the result page", () -> org.robolectric.Shadows.shadowOf(desk).peekNextStartedActivity() != null);
        // 560 - 100 = 460, compared within 0.001 because the balance is a double.
        assertEquals(460.0, balance(), 0.001);

        Activity result = ShopSession.next(desk);
        assertEquals(WalletPayResultActivity.class, result.getClass());
        ShopSession.waitFor(result, "the withdrawal", () -> ShopSession.shows(result, "100.00"));
        assertTrue(ShopSession.shows(result, "提现"));
    }
}
