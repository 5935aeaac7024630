/*
 * Exercises push registration and notification handling with a signed-in ShopSession. Registration
 * tests set the static push id, call registThird, and then read the registration-success flag and
 * the server's pushMappings store. Notification tests call startPushIntent or the receiver's click
 * callback and inspect the next activity that the application started. setUp clears the success
 * flag and tearDown clears the static push id, because both outlive a single test.
 */
package com.yt.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.zalrerio.biz.msg.home.MsgCenterActivity;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.yt.mall.scheme.MallSchemeActivity;
import com.yt.util.UserDefault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.ShopSession;

/** Push plumbing: the device's push id is registered, a notification opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {

    private ShopSession session;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        app = RuntimeEnvironment.getApplication();
        // This stops a success flag left over from an earlier test from satisfying the waitFor in
        // the registration test.
        UserDefault.getInstance().setRegThirdSuccess(false);
    }

    @After
    public void tearDown() {
        // MIPUSH_REGID is static, so without this reset it would carry into the next test.
        UserDefault.MIPUSH_REGID = null;
        session.stop();
    }

    @Test
    public void pushIdOfTheDeviceIsRegisteredForTheUser() {
        UserDefault.MIPUSH_REGID = "mi-reg-77";
        PushRegHepler.getInstance().registThird();
        ShopSession.waitFor("the registration", () -> UserDefault.getInstance().getRegThirdSuccess());
        // The mapping is looked up by the push id that was set, and it is expected to belong to
        // user 10001, the signed-in account.
        JsonObject mapping = session.server.store.find("pushMappings", "regid", "mi-reg-77");
        assertEquals("10001", mapping.get("userId").getAsString());
    }

    @Test
    public void withoutAPushIdNothingIsSent() {
        // An empty id, not only null, must count as having no push id.
        UserDefault.MIPUSH_REGID = "";
        PushRegHepler.getInstance().registThird();
        ShopSession.waitFor("a moment", () -> true);
        assertFalse(UserDefault.getInstance().getRegThirdSuccess());
        assertEquals(0, session.server.store.list("pushMappings").size());
    }

    @Test
    public void notificationOpensItsLinkThroughTheSchemeReceiver() {
        // A picture-viewer link with one image, expected to come back unchanged as the intent's
        // data string.
        String link = "hipacapp://mall/pictureView?bigUrls=http://h/p.png&smallUrls=http://h/p.png&sizes=1&flattens=0";
        PushRegHepler.getInstance().startPushIntent(app, link);
        Intent pushed = shadowOf(app).getNextStartedActivity();
        assertEquals(link, pushed.getDataString());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from an application context
        // rather than from an activity.
        assertTrue((pushed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The extras arrive as a serializable extra, so the cast to a string map is unchecked.
        @SuppressWarnings("unchecked")
        Map<String, String> extras = (Map<String, String>) pushed.getSerializableExtra(PushRegHepler.KEY_URL_HANDLER_EXTRAS);
        assertEquals("push", extras.get(PushRegHepler.KEY_EXPOSE_SOURCE));
        // The manifest resolves the pushed intent to MallSchemeActivity, so the scheme receiver
        // starts first rather than the target page.
        assertEquals(MallSchemeActivity.class.getName(),
                app.getPackageManager().resolveActivity(pushed, 0).activityInfo.name);
        // Built with the pushed intent, the receiver forwards to the picture viewer and finishes
        // itself, as the next two assertions check.
        MallSchemeActivity receiver = Robolectric.buildActivity(MallSchemeActivity.class, pushed).setup().get();
        assertEquals("com.yt.mall.PicViewActivity", shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void tappedNotificationWithoutALinkOpensTheMessageCentre() {
        // An empty MiPushMessage carries no link, and the expected fallback is the message centre.
        new MiPushBroadcastReceiver().onNotificationMessageClicked(app, new MiPushMessage());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), started.getComponent().getClassName());
        // MATCH_DEFAULT_ONLY confirms that the started intent resolves to a declared activity.
        assertNotNull(app.getPackageManager().resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY));
    }

    @Test
    public void notificationBeforeSignInOpensTheStart() {
        // LOGIN_ROLE is a shared field, so it is saved here and restored in finally even if an
        // assertion fails.
        String role = UserDefault.getInstance().LOGIN_ROLE;
        UserDefault.getInstance().LOGIN_ROLE = "";
        try {
            PushRegHepler.getInstance().startPushIntent(app, "hipacapp://mall/ShopCart");
            Intent started = shadowOf(app).getNextStartedActivity();
            // Either nothing starts or only the splash screen starts; the ShopCart page itself
            // must not open.
            assertTrue(started == null || "com.melriza.SplashActivity".equals(started.getComponent().getClassName()));
            // A second started activity would mean the link opened after all.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            UserDefault.getInstance().LOGIN_ROLE = role;
        }
    }
}
