/*
 * Opens the invite route and checks that it lands on InviteActivity, that the reward lines load,
 * and that the share dialog is handed a Share whose title and link point at the signed-in shop.
 */
package com.yt.mall.my.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yt.mall.my.mybrand.ShareDialogFragment;
import com.zalrerio.laidianba.model.Share;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The invite page built from the layout file of the environment's host, sharing the shop's invitation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class InviteTest {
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
    public void theRewardsShowAndTheShareCarriesTheShopsInvitation() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/Invite");
        FragmentActivity page = (FragmentActivity) ShopSession.next(from);
        // The route must resolve to InviteActivity itself; the cast above holds for any
        // FragmentActivity.
        assertEquals(InviteActivity.class, page.getClass());
        ShopSession.waitFor(page, "the rewards", () -> ShopSession.shows(page, "好友完成首单：双方各得30元现金"));
        assertTrue(ShopSession.shows(page, "好友注册开店：你得20元无门槛券"));

        // A one-element array lets the lambda below hand the found fragment out, since a lambda
        // can only capture effectively final locals.
        ShareDialogFragment[] dialog = new ShareDialogFragment[1];
        // The tap is repeated on every poll until a ShareDialogFragment shows up among the
        // activity's fragments, so a tap made before the page is ready is simply tried again.
        ShopSession.waitFor(page, "the share dialog", () -> {
            ShopSession.tap(page, "立即邀请");
            for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof ShareDialogFragment) dialog[0] = (ShareDialogFragment) f;
            return dialog[0] != null;
        });
        // The dialog reads its Share from its arguments under this key.
        Share share = dialog[0].getArguments().getParcelable("SHARE_OBJECT");
        assertTrue(share.title, share.title.endsWith("邀请您一起开店"));
        // The link must start with the test server's base URL and end with the invite path for
        // shop 2001.
        assertTrue(share.detailUrl, share.detailUrl.startsWith(session.server.baseUrl()) && share.detailUrl.endsWith("invite?shopId=2001"));
    }
}
