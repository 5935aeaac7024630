/*
 * Opens the material pages through hipacapp routes under Robolectric, with a signed-in ShopSession
 * and MaterialModelLoad's load run before each test. ShopSession.next takes the activity that a
 * page started, and waitFor polls until the given text shows. One test follows a tap to the video
 * player and to the second tab, another a picture tap to the full-picture intent, and the last a
 * keyword search.
 */
package com.zalrerio.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.yt.video.VideoPlayerActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The materials zone, playing a material video and the business tab; a text search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialTest {
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // Runs after sign-in and before the host is built, so it happens before any route is
        // opened.
        new MaterialModelLoad().load();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void zonePlaysAVideoAndSwitchesToTheBusinessTab() {
        Nav.from(host).to("hipacapp://mall/MaterialList");
        Activity zone = ShopSession.next(host);
        ShopSession.waitFor(zone, "the general materials", () -> ShopSession.shows(zone, "Pull-ups night test"));
        // More than one view may carry material_fl_video, so shown picks the first one that is on
        // screen, in depth-first order.
        shown(zone.getWindow().getDecorView(), R.id.material_fl_video).performClick();
        assertEquals(VideoPlayerActivity.class, ShopSession.next(zone).getClass());

        ((TabLayout) zone.findViewById(R.id.material_tab)).getTabAt(1).select();
        ShopSession.waitFor(zone, "the business materials", () -> ShopSession.shows(zone, "Shop opening poster"));
        assertFalse(ShopSession.shows(zone, "Sunny formula week"));
    }

    @Test
    public void aPictureOpensTheFullPicturesNotTheThumbnail() {
        Nav.from(host).to("hipacapp://mall/MaterialList");
        Activity zone = ShopSession.next(host);
        ShopSession.waitFor(zone, "the general materials", () -> ShopSession.shows(zone, "Sunny formula week"));
        // Climbs two parents from the title text to reach the row that holds its image_container.
        View row = (View) ShopSession.text(zone.getWindow().getDecorView(), "Sunny formula week").getParent().getParent();
        ViewGroup pictures = row.findViewById(R.id.image_container);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(0).performClick();
        // Expected URLs are built from the store's base, so the check follows whatever base the
        // session's server uses.
        String base = session.server.store.base + "img/material/";
        // Both full pictures must be passed in order under bigUrls, not only the one that was
        // tapped.
        assertEquals(java.util.Arrays.asList(base + "9301a.png", base + "9301b.png"),
                org.robolectric.Shadows.shadowOf(zone).getNextStartedActivity().getStringArrayListExtra("bigUrls"));
    }

    /**
     * Depth-first search for a view with this id that is also shown, meaning the view and its
     * ancestors are visible. Returns null when there is none.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void searchKeepsOnlyMatchingText() {
        // The keyword arrives through the route's query string, and only the item that matches it
        // may stay.
        Nav.from(host).to("hipacapp://mall/MaterialSearchResult?keyword=leaks");
        Activity result = ShopSession.next(host);
        ShopSession.waitFor(result, "the match", () -> ShopSession.shows(result, "Pull-ups night test"));
        assertFalse(ShopSession.shows(result, "Sunny formula week"));
    }
}
