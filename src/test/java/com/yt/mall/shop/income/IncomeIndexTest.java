/*
 * Tests the shop income page against a ShopSession fake backend. The page shows the withdrawable
 * balance and income still to be credited. The withdraw button either opens the pay password
 * layer, which empties the balance once the right digits are typed, or, when the shop record says
 * withdrawTo is wallet, shows a notice that leads to the wallet withdraw screen. Both withdrawal
 * tests set the withdraw-protocol flag in UserDefault before the page opens. setUp runs
 * MicroshopModelLoad after sign-in.
 */
package com.yt.mall.shop.income;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.zalrerio.ui.widget.password.PasswordView;
import cn.zalrerio.ytwallet.withdraw.YTWalletWithdrawActivity;

import com.yt.mall.scheme.PaySchemeRegistry;
import com.yt.mall.shop.MicroshopModelLoad;
import com.yt.mall.shop.utils.MicroShopUtil;
import com.yt.util.UserDefault;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The shop's income page shows the withdrawable balance and the income not yet credited; a withdrawal takes the pay password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class IncomeIndexTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new MicroshopModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void incomeShowsBalanceAndIncomeToBeCredited() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/IncomeIndex");
        Activity page = next(host);
        assertEquals(IncomeIndexActivity.class, page.getClass());
        // The two figures are the seeded balance and income-to-be-credited, both read from the
        // fake backend.
        waitFor(page, "the balance", () -> shows(page, "356.80") && shows(page, "186.00"));
    }

    @Test
    public void aWithdrawalTakesThePayPasswordAndEmptiesTheBalance() {
        // Registers the pay routes so the withdraw tap can reach the password layer.
        new PaySchemeRegistry().registry();
        // Gives the account a pay password that the layer's entry is compared against.
        session.server.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
        UserDefault.getInstance().putBooleanToSp("key_withdraw_protocal", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/IncomeIndex");
        Activity page = next(host);
        waitFor(page, "the balance", () -> shows(page, "356.80"));
        tap(page, "提现");
        // The layer is started from the income page, so the wait watches that page's started
        // activities.
        waitFor("the pay password layer", () -> shadowOf(page).peekNextStartedActivity() != null);
        Activity layer = next(page);
        assertEquals(com.yt.mall.pay.PayPasswodLayer.class, layer.getClass());
        // Digits reach the password view through its InputConnection, the way a soft keyboard
        // sends them.
        InputConnection keys = layer.<PasswordView>findViewById(com.yt.mall.buylist.R.id.password_ed).onCreateInputConnection(new EditorInfo());
        // Each digit character becomes KEYCODE_0 plus its value, since the digit key codes run in
        // order from 0 to 9.
        for (char c : "135790".toCharArray()) keys.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        waitFor(layer, "the withdrawal", layer::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // A completed withdrawal leaves zero withdrawable. The 0.001 tolerance is for the double
        // comparison.
        assertEquals(0, session.server.store.find("shopIncome", "userId", "10001").get("withdrawable").getAsDouble(), 0.001);
    }

    @Test
    public void aShopThatWithdrawsThroughItsWalletIsSentToTheWallet() {
        // With withdrawTo set to wallet, the same tap leads to a notice dialog instead of the
        // password layer.
        session.server.store.find("shopIncome", "userId", "10001").addProperty("withdrawTo", "wallet");
        UserDefault.getInstance().putBooleanToSp("key_withdraw_protocal", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/IncomeIndex");
        Activity page = next(host);
        waitFor(page, "the balance", () -> shows(page, "356.80"));
        tap(page, "提现");
        // The wait holds until a dialog is showing and has a 確定 view to press.
        waitFor("the wallet notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor("the wallet", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(YTWalletWithdrawActivity.class, next(page).getClass());
    }

    @Test
    public void anIconTextThatIsNoGlyphCodeIsShownAsItIs() {
        // A code of four hex digits becomes the single character with that code point. Any other
        // text is returned unchanged.
        assertEquals("\ue6f6", MicroShopUtil.Companion.parseIconText("e6f6"));
        assertEquals("Done", MicroShopUtil.Companion.parseIconText("Done"));
    }
}
