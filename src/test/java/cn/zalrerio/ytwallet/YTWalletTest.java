/*
 * Runs the wallet screens against a local backend session signed in with a test phone, reading the
 * server's store directly to check the balance and records. setUp signs in, gives the account a
 * pay password in the store and builds a plain host activity from which each test navigates by app
 * link; tearDown stops the session. Screens load asynchronously, so each step waits with
 * ShopSession.waitFor for the expected text, dialog or started activity before acting.
 */
package cn.zalrerio.ytwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cn.zalrerio.ui.widget.password.PasswordInputView;
import cn.zalrerio.ytwallet.withdraw.YTWalletWithdrawPswDialog;

import com.google.gson.JsonObject;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopSession;

/** The change balance, and a withdrawal checked against the pay password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YTWalletTest {

    /**
     * Session with its backend server; created before and stopped after each test.
     */
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // The pay password is written straight into the server's account record, so the tests know
        // which password is right.
        session.server.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The balance as the server stores it, not as a screen shows it.
     */
    private double balance() {
        return session.server.store.find("ytWallets", "userId", "10001").get("balance").getAsDouble();
    }

    /** Opens the withdraw page, asks for 100.00 and types the password into the dialog the page shows. */
    private Activity withdraw(String password) {
        Nav.from(host).to("hipacapp://mall/YTWalletWithdraw");
        Activity page = ShopSession.next(host);
        // The card's bank name showing means the page's data has arrived before the amount is
        // entered.
        ShopSession.waitFor(page, "the card", () -> ShopSession.shows(page, "招商银行"));
        ((EditText) page.findViewById(R.id.vEtvMoney)).setText("100");
        page.findViewById(R.id.vBtnSubmit).performClick();
        ShopSession.waitFor(page, "the password dialog", () -> ShadowDialog.getLatestDialog() instanceof YTWalletWithdrawPswDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PasswordInputView) dialog.findViewById(R.id.vEditPsw)).setText(password);
        return page;
    }

    @Test
    public void mainShowsTheChangeBalance() {
        Nav.from(host).to("hipacapp://mall/YTWalletMain");
        Activity main = ShopSession.next(host);
        // The seeded wallet starts at 1288.50, and the card count shows as well.
        ShopSession.waitFor(main, "the balance", () -> ShopSession.shows(main, "1288.50"));
        assertTrue(ShopSession.shows(main, "1张"));
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsRecorded() {
        Activity page = withdraw("135790");
        // The result page starting marks the withdrawal as done; the stored balance is then
        // 1288.50 minus 100, which is 1188.50.
        ShopSession.waitFor(page, "the result page", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(1188.5, balance(), 0.001);

        Nav.from(host).to("hipacapp://mall/YTWalletRecords");
        Activity records = ShopSession.next(host);
        ShopSession.waitFor(records, "the withdrawal record", () -> ShopSession.shows(records, "提现到招商银行"));
        assertTrue(ShopSession.shows(records, "-100.00"));
    }

    @Test
    public void wrongPasswordIsRefusedAndKeepsTheBalance() {
        Activity page = withdraw("111111");
        ShopSession.waitFor(page, "the refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码错误") != null);
        // The refusal leaves the balance at its start and the record list at the three seeded
        // entries.
        assertEquals(1288.5, balance(), 0.001);
        JsonObject w = session.server.store.find("ytWallets", "userId", "10001");
        assertEquals(3, w.getAsJsonArray("records").size());
    }
}
