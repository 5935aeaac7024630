/*
 * Walks the bind-card screen from entering a card number and reserved phone through the SMS
 * dialog. It requests a code, confirms a wrong one and then the code the backend issued, and
 * counts the stored cards for user 10001 after each confirmation.
 */
package com.yt.mall.wallet.bank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yt.mall.wallet.R;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Binding a Hi wallet card takes the SMS code sent to the reserved phone; a wrong code keeps it unbound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindBankTest {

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
        // Counts hiWalletCards rows for user 10001 in the store; the account starts with one.
        return session.server.store.where("hiWalletCards", "userId", "10001").size();
    }

    @Test
    public void bindingNeedsTheSmsCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HiWalletBindCard");
        FragmentActivity bind = (FragmentActivity) ShopSession.next(host);
        // Waits until the preselected bank's name is shown before typing.
        ShopSession.waitFor(bind, "the preselected bank", () -> ShopSession.shows(bind, "中国工商银行"));
        ((TextView) bind.findViewById(R.id.walletEdtBindCardNo)).setText("6222020200112233445");
        ((TextView) bind.findViewById(R.id.walletTvBindBankPhone)).setText("13912345678");
        // The card number and reserved phone are set first, since the SMS code is later looked up
        // for that same phone.
        bind.findViewById(R.id.walletTvBindBankBind).performClick();
        // The SMS step is a fragment tagged SendCodeFragment; its view is fetched once and reused
        // for both attempts.
        ShopSession.waitFor(bind, "the SMS dialog", () -> bind.getSupportFragmentManager().findFragmentByTag("SendCodeFragment") != null);
        View dialog = bind.getSupportFragmentManager().findFragmentByTag("SendCodeFragment").getView();
        dialog.findViewById(R.id.wallet_dialog_tv_getcode).performClick();
        // Reads the issued code back from the backend for the reserved phone, waiting until one
        // exists.
        ShopSession.waitFor(bind, "the SMS code", () -> session.server.smsCode("13912345678") != null);

        ((TextView) dialog.findViewById(R.id.wallet_dialog_edt_code)).setText("12345");
        // 12345 serves as the wrong code, so the test relies on it differing from the issued one.
        dialog.findViewById(R.id.wallet_dialog_tv_confirm).performClick();
        ShopSession.waitFor(bind, "the wrong-code toast", () -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the count at the starting one card.
        assertEquals(1, cards());

        ((TextView) dialog.findViewById(R.id.wallet_dialog_edt_code)).setText(session.server.smsCode("13912345678"));
        // Retyping the issued code in the same dialog must bind the card, finish the screen and
        // raise the count to 2.
        dialog.findViewById(R.id.wallet_dialog_tv_confirm).performClick();
        ShopSession.waitFor(bind, "the bound card", bind::isFinishing);
        assertEquals(2, cards());
    }
}
