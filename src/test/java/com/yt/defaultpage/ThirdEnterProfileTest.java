/*
 * Drives an app link that carries a partner access code through three activities: the scheme
 * receiver, then SplashActivity, then ThirdEnterActivity. ThirdEnterActivity then starts
 * MyActivity. The test checks that the signed-in identity in UserDefault has changed and that the
 * server's store marks the code as used. The session from start() owns that server and is stopped
 * in stop(), after the static splash flag is reset.
 */
package com.yt.defaultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.melriza.SplashActivity;
import com.yt.mall.scheme.ThirdEnterSchemeActivity;
import com.yt.util.UserDefault;
import com.yt.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/**
 * A partner app opens https://www.shop.example/CRM?param={"enterPage":…/ThirdEnter?accessCode=…}; the app
 * starts through the splash, verifies the code, takes over the session and opens the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class ThirdEnterProfileTest {
    private ShopSession session;

    @Before
    public void start() throws Exception {
        // Every test here starts signed in with this phone number, and the same session object is
        // stopped in stop().
        session = ShopSession.signIn("13800000002");
        // Both preference flags are written before any activity is built, so the splash reads them
        // already set when the link arrives.
        SPUtil.putBoolenToKey("update_policy_sp_key", true);
        SPUtil.putBoolenToKey("UPFATE_PermissionDescription", true);
    }

    @After
    public void stop() throws Exception {
        // isThirdOpen is cleared through reflection. setBoolean with a null receiver only works on
        // a static field, so the flag lives outside the activity and is set back to false after
        // each test.
        java.lang.reflect.Field thirdOpen = SplashActivity.class.getDeclaredField("isThirdOpen");
        thirdOpen.setAccessible(true);
        thirdOpen.setBoolean(null, false);
        session.stop();
    }

    @Test
    public void appLinkWithAccessCodeSwitchesIdentityAndOpensTheProfile() {
        // The deep link is nested inside a JSON value. appendQueryParameter URL-encodes the whole
        // JSON, so the inner quotes, "?" and "=" travel as one "param" value instead of splitting
        // the outer query.
        String enterPage = "hipacapp://mall/ThirdEnter?accessCode=CRM-8K2P5Q";
        Uri link = Uri.parse("https://www.shop.example/CRM").buildUpon()
                .appendQueryParameter("param", "{\"enterPage\":\"" + enterPage + "\"}").build();
        // setup() runs create, start and resume, so the receiver handles the VIEW intent before
        // get() returns it.
        Activity receiver = Robolectric.buildActivity(ThirdEnterSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The chain receiver, splash, page is checked one hop at a time with ShopSession.next, and
        // each hop's class is asserted.
        Activity splash = ShopSession.next(receiver);
        assertEquals(SplashActivity.class, splash.getClass());
        Activity page = ShopSession.next(splash);
        assertEquals(ThirdEnterActivity.class, page.getClass());

        // peekNextStartedActivity leaves the started intent queued, so getNextStartedActivity on
        // the next line can still take it once the wait succeeds.
        ShopSession.waitFor(page, "the profile", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.yt.mall.my.MyActivity", next.getComponent().getClassName());
        // The role and uid come from the account the access code belongs to, not from the number
        // used in start().
        assertEquals("SHOP_MANAGER", UserDefault.getInstance().LOGIN_ROLE);
        assertEquals("10001", UserDefault.getInstance().uid);
        assertTrue(session.server.store.find("accessCodes", "code", "CRM-8K2P5Q").get("used").getAsBoolean());
    }
}
