/*
 * Signs in to a ShopSession before each test and stops it after. The test runs the heartbeat until
 * the config store holds enableSonic, opens the settings route and taps the version row, then
 * builds the activity the fifth tap started. It checks that activity's config text and that its
 * dev toggle writes is_tinker_dev.
 */
package com.yt.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melriza.platform.R;
import com.yt.utils.SPUtil;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The heartbeat stores the server's switches; five quick taps on the version row in Settings open the config screen, which shows them, and whose toggle marks a dev device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class ConfigInfoTest {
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
    public void fiveTapsOpenTheConfigScreen() {
        HeartbeatDetector.start();
        // The config screen shows only what the store holds, so the heartbeat must have written
        // its switches first; it is stopped right after.
        ShopSession.waitFor("the heartbeat's config", () -> ConfigStorage.getSharedPreferences().contains("enableSonic"));
        HeartbeatDetector.stop();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/baseSetting");
        Activity settings = ShopSession.next(from);
        View version = settings.findViewById(R.id.version);
        // Four taps start nothing, and peek leaves the started-activity queue untouched for the
        // fifth tap's check.
        for (int i = 0; i < 4; i++) version.performClick();
        assertNull(shadowOf(settings).peekNextStartedActivity());
        version.performClick();
        // getNextStartedActivity takes the intent off the queue, and it must name
        // ConfigInfoActivity.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ConfigInfoActivity.class.getName(), next.getComponent().getClassName());

        Activity config = Robolectric.buildActivity(ConfigInfoActivity.class, next).setup().get();
        assertTrue(((TextView) config.findViewById(R.id.config_info)).getText().toString().contains("enableSonic=true"));
        ToggleButton dev = config.findViewById(R.id.tinker_dev_tb);
        // The toggle starts off; one click must store true under is_tinker_dev, which is read with
        // false as default so a missing key fails.
        assertFalse(dev.isChecked());
        dev.performClick();
        assertTrue(SPUtil.getBoolenFromKey("is_tinker_dev", false));
    }
}
