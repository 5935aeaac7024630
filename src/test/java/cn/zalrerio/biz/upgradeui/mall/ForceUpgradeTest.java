/*
 * Sets the session server's upgrade record, then checks which upgrade screen the app opens and how
 * that screen behaves. Two preference flags are set to true before each test. The forced case
 * starts the splash and reads the application's started-activity queue. The optional case signs in
 * as another account, clears a static check flag and opens a route. Each upgrade screen is then
 * built from the captured intent, and its notes, close button and back handling are checked.
 */
package cn.zalrerio.biz.upgradeui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.melriza.SplashActivity;
import com.melriza.platform.R;
import com.yt.utils.SPUtil;
import com.zalrerio.nav.Nav;

import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** A forced upgrade found at start stops the splash there and shows the blocking upgrade screen; an applicant is offered an optional one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class ForceUpgradeTest {
    private ShopSession session;

    @Before
    public void start() throws Exception {
        session = ShopSession.signIn("13800000001");
        // Both flags are stored before any screen is built, so every screen in these tests reads
        // them as true.
        SPUtil.putBoolenToKey("update_policy_sp_key", true);
        SPUtil.putBoolenToKey("UPFATE_PermissionDescription", true);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void forcedUpgradeBlocksTheStart() {
        JsonObject upgrade = session.server.store.db.getAsJsonObject("upgrade");
        upgrade.addProperty("latestVersion", "5.0.0");
        // The splash must answer upgradeType 6, with latest version 5.0.0, by opening
        // MallForceUpgradeActivity.
        upgrade.addProperty("upgradeType", 6);
        upgrade.addProperty("upgradeDesc", "This version is required.");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShopSession.waitFor("the upgrade screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MallForceUpgradeActivity.class.getName(), next.getComponent().getClassName());
        // Nothing else is queued, so the splash opened the upgrade screen and no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<MallForceUpgradeActivity> ctl = Robolectric.buildActivity(MallForceUpgradeActivity.class, next).setup();
        Activity page = ctl.get();
        ShopSession.waitFor(page, "the notes", () -> ShopSession.shows(page, "5.0.0") && ShopSession.shows(page, "This version is required."));
        // The forced screen hides its close button and ignores back: after KEYCODE_BACK it is
        // still not finishing.
        assertEquals(View.GONE, page.findViewById(R.id.iv_cancel).getVisibility());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        // Driving the controller through pause, stop and destroy ends the screen's lifecycle
        // before the session stops.
        ctl.pause().stop().destroy();
    }

    @Test
    public void applicantIsOfferedTheOptionalUpgrade() throws Exception {
        // The default session is stopped first so the test can sign in as a different account.
        session.stop();
        session = ShopSession.signIn("13800000004");
        JsonObject upgrade = session.server.store.db.getAsJsonObject("upgrade");
        upgrade.addProperty("latestVersion", "4.83.0");
        upgrade.addProperty("upgradeType", 1);
        // checkedOnce is static, as setBoolean with a null target shows, so a check made by an
        // earlier test in the same class loader would otherwise skip this one.
        java.lang.reflect.Field once = VersionCheckHelper.class.getDeclaredField("checkedOnce");
        once.setAccessible(true);
        once.setBoolean(null, false); // a new process has checked nothing yet
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/qualificationUpload");
        Activity page = ShopSession.next(host);
        // The upgrade screen is started from the qualification upload page, so this test watches
        // that page's queue rather than the application's.
        ShopSession.waitFor(page, "the upgrade screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MallUpgradeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MallUpgradeActivity> ctl = Robolectric.buildActivity(MallUpgradeActivity.class, next).setup();
        ShopSession.waitFor(ctl.get(), "the notes", () -> ShopSession.shows(ctl.get(), "4.83.0"));
        // With upgradeType 1, the close button is shown.
        assertEquals(View.VISIBLE, ctl.get().findViewById(R.id.iv_cancel).getVisibility());
        ctl.pause().stop().destroy();
    }
}
