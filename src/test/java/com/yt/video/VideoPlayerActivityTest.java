/*
 * Signs a backend session in before each test and stops it after, then launches the video player
 * with a videoId extra through Robolectric and waits on the screen's state. One test marks the
 * active network as connected Wi-Fi and waits for the play/pause checkbox to become checked. The
 * other plays an id the backend does not know and expects the source error toast while the toggle
 * stays visible.
 */
package com.yt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.yt.videoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** A video played full screen by its id, its source fetched from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerActivityTest {
    /**
     * Set by setUp for each test and stopped by tearDown; the tests never read it directly.
     */
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Activity play(int videoId) {
        // setup() takes the activity through create, start and resume, so the player has begun
        // loading its source before the test gets it.
        return Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("videoId", videoId)).setup().get();
    }

    @Test
    public void aKnownVideoPlaysAtOnceOnWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is set before the activity is built, so the player sees connected Wi-Fi from
        // its first lifecycle call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity screen = play(9001);
        CheckBox toggle = screen.findViewById(R.id.ivPlayOrPause);
        // Playback starts only after the source is fetched, so the toggle is polled through
        // waitFor instead of being asserted right after setup.
        ShopSession.waitFor(screen, "playback", toggle::isChecked);
    }

    @Test
    public void anUnknownVideoShowsTheSourceError() {
        Activity screen = play(9999);
        // Waits for any toast first; its text is then compared exactly.
        ShopSession.waitFor(screen, "the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals("视频加载出错:视频源错误", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) screen.findViewById(R.id.ivPlayOrPause)).getVisibility() == android.view.View.VISIBLE);
    }
}
