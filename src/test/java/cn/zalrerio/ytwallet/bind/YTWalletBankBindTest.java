/*
 * Runs the bank-card binding screens against a local backend session, opening them by app link and
 * carrying each picker's result back by hand with receiveResult, since Robolectric starts no real
 * activity stack. A wrong SMS code leaves the user's single seeded card alone, and the right code,
 * read from the server, adds a card and closes the screen. The public-account path goes through
 * the shared form helper: a wrong licence number is refused, the right one leaves one pending
 * record and starts the amount check page, and binding the same card again still leaves one. The
 * last test checks that the SMS dialog fragment survives the cards screen being recreated.
 */
package cn.zalrerio.ytwallet.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.zalrerio.ytwallet.R;
import cn.zalrerio.ytwallet.bankcards.YTWalletBankCardsActivity;
import cn.zalrerio.ytwallet.bankcards.YTWalletSendSmsCodeDialogFragment;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/**
 * A personal card for the legal person binds to the YT wallet with the SMS code; a wrong code binds nothing. A public
 * account binds with the shop's licence number (another is refused) and goes on to the small-amount check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YTWalletBankBindTest {

    /**
     * Session with its backend server; created before and stopped after each test.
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

    private int cards() {
        // Cards the server holds for the signed-in user; the seeded data starts with one.
        return session.server.store.where("witnessCards", "userId", "10001").size();
    }

    /**
     * Sets the text directly, as typing would, on any TextView including an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void personalCardBindsWithTheSmsCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTWalletBankBind");
        Activity bind = ShopSession.next(host);
        // The legal person's name showing means the shop data has loaded.
        ShopSession.waitFor(bind, "the legal person", () -> ShopSession.shows(bind, "Linda Chen"));
        bind.findViewById(R.id.vTvBank).performClick();
        Activity banks = ShopSession.next(bind);
        ShopSession.waitFor(banks, "the banks", () -> ShopSession.shows(banks, "招商银行"));
        ShopSession.tap(banks, "招商银行");
        // The bank list finishes with a result intent, which is handed to the bind screen by hand.
        shadowOf(bind).receiveResult(banks.getIntent(), Activity.RESULT_OK, shadowOf(banks).getResultIntent());

        type(bind, R.id.vEdtBankCard, "6225880187654321");
        type(bind, R.id.vEdtMobile, "13912345678");
        bind.findViewById(R.id.vTvSendCode).performClick();
        // The sent-code toast means the server has issued a code for that phone.
        ShopSession.waitFor(bind, "the SMS code", () -> "验证码已发送，请注意查收～".equals(ShadowToast.getTextOfLatestToast()));
        // A code that does not match is tried first.
        type(bind, R.id.vEdtCode, "12345");
        bind.findViewById(R.id.vItvCheckPact).performClick();
        bind.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor(bind, "the wrong-code toast", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves only the seeded card.
        assertEquals(1, cards());

        // The right code is read from the server for the same phone.
        type(bind, R.id.vEdtCode, session.server.smsCode("13912345678"));
        bind.findViewById(R.id.vBtnBind).performClick();
        // A successful bind finishes the screen.
        ShopSession.waitFor(bind, "the bound card", bind::isFinishing);
        assertEquals(2, cards());
    }

    /** The bind screen for a public account with the bank, the branch, the card and the phone filled in. */
    private static Activity publicForm(Activity host, String cardNo) {
        Nav.from(host).to("hipacapp://mall/YTWalletBankBind");
        Activity bind = ShopSession.next(host);
        ShopSession.waitFor(bind, "the shop's data", () -> ShopSession.shows(bind, "Linda Chen"));
        // Switching to public shows the shop's licence number filled in from the shop data.
        bind.findViewById(R.id.vLayoutTypePublic).performClick();
        assertTrue(ShopSession.shows(bind, "91330106MA2KX8LB7Q"));
        bind.findViewById(R.id.vTvBank).performClick();
        Activity banks = ShopSession.next(bind);
        ShopSession.waitFor(banks, "the banks", () -> ShopSession.shows(banks, "招商银行"));
        ShopSession.tap(banks, "招商银行");
        shadowOf(bind).receiveResult(banks.getIntent(), Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        bind.findViewById(R.id.vTvSubBank).performClick();
        Activity branches = ShopSession.next(bind);
        // The branch search needs a keyword before it lists branches.
        type(branches, R.id.vEdtBankSubName, "招商银行");
        ShopSession.waitFor(branches, "the branches", () -> ShopSession.shows(branches, "招商银行杭州分行营业部"));
        ShopSession.tap(branches, "招商银行杭州分行营业部");
        shadowOf(bind).receiveResult(branches.getIntent(), Activity.RESULT_OK, shadowOf(branches).getResultIntent());

        type(bind, R.id.vEdtBankCard, cardNo);
        type(bind, R.id.vEdtMobile, "13800000001");
        return bind;
    }

    @Test
    public void publicAccountBindsWithTheShopsLicenceAndGoesOnToTheAmountCheck() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity bind = publicForm(host, "15000012345678");
        // A licence number that differs from the shop's in its last character is refused with a
        // mismatch toast.
        type(bind, R.id.vEdtLicenseNo, "91330106MA2KX8LB7X");
        bind.findViewById(R.id.vItvCheckPact).performClick();
        bind.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor(bind, "the refusal", () -> "营业信息与资质不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.vEdtLicenseNo, "91330106MA2KX8LB7Q");
        bind.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor(bind, "the amount check", bind::isFinishing);
        assertEquals(1, session.server.store.where("witnessPending", "userId", "10001").size());
        // The started page's URI points at the amount-verify H5 page.
        assertTrue(shadowOf(bind).getNextStartedActivity().toUri(0).contains("amount-verify.html"));

        // The pending card bound again goes on to its check once more and stays one pending card.
        Activity again = publicForm(host, "15000012345678");
        type(again, R.id.vEdtLicenseNo, "91330106MA2KX8LB7Q");
        again.findViewById(R.id.vItvCheckPact).performClick();
        again.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor(again, "the amount check again", again::isFinishing);
        assertEquals(1, session.server.store.where("witnessPending", "userId", "10001").size());
    }

    @Test
    public void theSmsDialogOutlivesTheCardsScreenBeingRecreated() {
        // The cards screen is built directly, not through a link.
        ActivityController<YTWalletBankCardsActivity> c = Robolectric.buildActivity(YTWalletBankCardsActivity.class).setup();
        ShopSession.waitFor(c.get(), "the card", () -> ShopSession.shows(c.get(), "招商银行"));
        c.get().findViewById(R.id.vLayoutBind).performClick();
        ShopSession.waitFor(c.get(), "the SMS dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // recreate tears the activity down and builds a new one; the fragment manager restores the
        // dialog fragment, which the check finds in the new activity.
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof YTWalletSendSmsCodeDialogFragment));
    }
}
