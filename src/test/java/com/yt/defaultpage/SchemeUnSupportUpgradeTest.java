/*
 * Signs in to a ShopSession per test and drives the upgrade check from the unsupported-link page
 * and from the UpdateActivity route. The session server's upgrade record is edited between steps.
 * Unchanged, it gives an up-to-date toast and no new activity. With a newer latestVersion, the app
 * starts the upgrade screen, which is built from the started intent and checked for its notes and
 * version.
 */
package com.yt.defaultpage;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;

import com.melriza.platform.R;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The "unsupported link" page checks for a newer version and opens the upgrade screen with its notes; so does /UpdateActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class SchemeUnSupportUpgradeTest {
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
    public void checksForUpdateAndOpensTheUpgradeScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/SchemeUnsupported");
        Activity page = ShopSession.next(host);

        // Against the server's default upgrade record, the check must end in the up-to-date toast
        // and start nothing.
        page.findViewById(R.id.toUpdateS).performClick();
        ShopSession.waitFor(page, "the up-to-date notice", () -> "已经是最新版本了!".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity consumes the intent, so null here means the first tap started no
        // activity.
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());

        // Raising latestVersion and setting upgradeDesc in the shared db makes the next check find
        // a newer version with these notes.
        session.server.store.db.getAsJsonObject("upgrade").addProperty("latestVersion", "4.83.0");
        session.server.store.db.getAsJsonObject("upgrade").addProperty("upgradeDesc", "New shop qualification screens.");
        page.findViewById(R.id.toUpdateS).performClick();
        // peek waits without consuming, so the intent is still queued for buildActivity below.
        ShopSession.waitFor(page, "the upgrade screen", () -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MallUpgradeActivity> ctl = Robolectric.buildActivity(MallUpgradeActivity.class,
                shadowOf(page.getApplication()).getNextStartedActivity()).setup();
        Activity upgrade = ctl.get();
        ShopSession.waitFor(upgrade, "the release notes", () -> ShopSession.shows(upgrade, "New shop qualification screens.") && ShopSession.shows(upgrade, "4.83.0"));
        // The upgrade activity is paused, stopped and destroyed before the session stops in the
        // After method.
        ctl.pause().stop().destroy();
    }

    @Test
    public void updateRouteOpensTheUpgradeScreenWhenThereIsANewerVersion() {
        // Set before the route is opened, since opening the route itself runs the check.
        session.server.store.db.getAsJsonObject("upgrade").addProperty("latestVersion", "4.90.1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/UpdateActivity");
        ShopSession.waitFor(host, "the upgrade screen", () -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MallUpgradeActivity> ctl = Robolectric.buildActivity(MallUpgradeActivity.class,
                shadowOf(host.getApplication()).getNextStartedActivity()).setup();
        ShopSession.waitFor(ctl.get(), "the version", () -> ShopSession.shows(ctl.get(), "4.90.1"));
        ctl.pause().stop().destroy();
    }
}
