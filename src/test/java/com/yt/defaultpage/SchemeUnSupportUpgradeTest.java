package com.yt.defaultpage;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Job 4: the "unsupported link" page checks for a newer version and opens the upgrade screen with its notes; so does /UpdateActivity. */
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

        page.findViewById(R.id.toUpdateS).performClick();
        ShopSession.waitFor(page, "the up-to-date notice", () -> "已经是最新版本了!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());

        session.server.store.db.getAsJsonObject("upgrade").addProperty("latestVersion", "4.83.0");
        session.server.store.db.getAsJsonObject("upgrade").addProperty("upgradeDesc", "New shop qualification screens.");
        page.findViewById(R.id.toUpdateS).performClick();
        ShopSession.waitFor(page, "the upgrade screen", () -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        Activity upgrade = ShopSession.next(page);
        assertEquals(MallUpgradeActivity.class, upgrade.getClass());
        ShopSession.waitFor(upgrade, "the release notes", () -> ShopSession.shows(upgrade, "New shop qualification screens.") && ShopSession.shows(upgrade, "4.83.0"));
    }
}
