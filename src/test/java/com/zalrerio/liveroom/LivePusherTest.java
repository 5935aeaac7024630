/*
 * Signs in with a given phone number and grants camera, audio and storage permissions. It then
 * follows the LivePusher route through the permission-check activity to the loading screen. For a
 * host with a room, the test checks the extras of the pusher activity that screen starts. It then
 * drives LiveRoomHostPresenter to change the room's status and polls the backend store until the
 * status reads 1. For a user with no room, it waits for a dialog carrying the no-room notice.
 */
package com.zalrerio.liveroom;

import static backend.ShopSession.next;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alivc.live.pusher.LivePushActivity;
import com.google.gson.JsonObject;
import com.zalrerio.liveroom.api.ILiveRoomHostContract;
import com.zalrerio.liveroom.api.LiveRoomHostPresenter;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopSession;

/** A host opens the pusher from its route and goes live; a user without a room is told so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class LivePusherTest {
    private ShopSession session;

    @After
    public void tearDown() {
        session.stop();
    }

    private Activity openPusher(String phone) throws Exception {
        session = ShopSession.signIn(phone);
        // Granted before routing; the check activity is then expected to go on and start the next
        // screen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/LivePusher");
        Activity check = next(host);
        assertEquals(LivePermissionsCheckActivity.class, check.getClass());
        // next(check) returns the activity the permission check started.
        return next(check);
    }

    @Test
    public void hostStartsPushing() throws Exception {
        Activity loading = openPusher("13800000001");
        assertEquals(LiveRoomPushActivity.class, loading.getClass());
        waitFor(loading, "the pusher", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent push = shadowOf(loading).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        // The push address and room id both refer to room 7002, the signed-in host's room in the
        // backend.
        assertEquals(session.server.baseUrl() + "live/push/7002", push.getStringExtra("url_key"));
        assertEquals(7002L, push.getLongExtra("room_id", 0));

        // The presenter is built over the loading activity as its view; status 1 is what the store
        // is then polled for.
        new LiveRoomHostPresenter((ILiveRoomHostContract.View) loading).changeLiveStatus(1, 7002);
        JsonObject room = session.server.store.find("liveRooms", "liveId", "7002");
        // Polls the room found above until its status reads 1, since the change is made by a
        // request that completes later.
        waitFor("the room goes live", () -> room.get("status").getAsInt() == 1);
    }

    @Test
    public void userWithoutRoomIsTold() throws Exception {
        Activity loading = openPusher("13800000004");
        waitFor(loading, "the notice", () -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有可以开播的直播间") != null);
    }
}
