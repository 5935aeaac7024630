/*
 * Opens the Hi card route from a bare host activity and checks the card list after it loads: a
 * usable card shows its title, face value and remaining balance, and a pickup card is left out.
 */
package com.yt.mall.my.hicard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The Hi cards with balance left, apart from used-up cards and brand pickup cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class HiCardTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void usableHiCardsShowTheirBalance() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/HiCard");
        Activity cards = ShopSession.next(from);
        // The title is awaited first, since the list fills in later; the checks that follow assume
        // it is already there.
        ShopSession.waitFor(cards, "the usable card", () -> ShopSession.shows(cards, "Hi卡 500元"));
        assertTrue(ShopSession.shows(cards, "面值 ¥500.00"));
        assertTrue(ShopSession.shows(cards, "320"));
        // A pickup card must not appear in this list, even though the account holds one.
        assertFalse(ShopSession.shows(cards, "Sunny 提货卡"));
    }
}
