/*
 * Drives the base settings page against a signed-in backend session, which is opened before and
 * stopped after each test. The test opens the page through the router and waits for the masked
 * phone and the shop name. It then taps logout and confirms in the dialog. Finally it checks that
 * the server's session map no longer holds the session id and that some next activity was started.
 */
package com.yt.mall.my.userset;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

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

import backend.ShopSession;

/** Settings show the account from the stand-in, and logout after the confirmation ends the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class BaseSettingTest {
    /**
     * Opened in signIn and stopped in stop; sessions() reads its server's store.
     */
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Reads the server store's private "sessions" map by reflection, so the test can see whether a
     * session id is still held; any reflection failure becomes an AssertionError that fails the
     * test.
     */
    private java.util.Map<?, ?> sessions() {
        try {
            java.lang.reflect.Field f = session.server.store.getClass().getDeclaredField("sessions");
            f.setAccessible(true);
            return (java.util.Map<?, ?>) f.get(session.server.store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void accountShowsAndLogoutEndsTheSession() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/baseSetting");
        Activity settings = ShopSession.next(from);
        // The masked form keeps the first three and last four digits of 13800000001 and hides the
        // middle four.
        ShopSession.waitFor(settings, "the account", () -> ShopSession.shows(settings, "138****0001"));
        assertTrue(ShopSession.shows(settings, "lindashop"));

        // Captured before the tap, so the check after logout looks up the id that belonged to the
        // live session.
        String sid = UserDefault.getInstance().sid;
        ShopSession.tap(settings, "退出登录");
        ShopSession.waitFor(settings, "the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退出吗？") != null);
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = ShopSession.text(d.getWindow().getDecorView(), "确定");
        while (!ok.hasOnClickListeners()) ok = (View) ok.getParent();
        ok.performClick();
        ShopSession.waitFor(settings, "the session ended", () -> !sessions().containsKey(sid));
        // peekNextStartedActivity leaves the intent queued and only proves that logout started
        // some activity.
        ShopSession.waitFor(settings, "the login page", () -> shadowOf(settings).peekNextStartedActivity() != null);
    }
}
