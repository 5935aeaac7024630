/*
 * Exercises the Hi video screens with a signed-in session. The tests cover the feed, a video's
 * page with its goods, a like, swiping to the next video, and the theme list for a known tag and
 * an unknown one. Tests that route from a host activity call HiVideoModelLoad.load() first. The
 * unknown-tag test builds the theme activity directly with its extras.
 */
package com.zalrerio.higo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalrerio.higo.scheme.HiVideoModelLoad;
import com.zalrerio.nav.Nav;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The Hi video feed, a video with its goods, liking it and swiping to the next; an unknown theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiVideoTest {
    /**
     * Set by setUp for each test and stopped by tearDown; the like test reads the backend store
     * through it.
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

    @Test
    public void feedVideoShowsItsGoodsTakesALikeAndSwipesOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Loaded before the route is followed; the directly built theme activity below skips it.
        new HiVideoModelLoad().load();
        Nav.from(host).to("hipacapp://mall/HiVideo");
        Activity feed = ShopSession.next(host);
        ShopSession.waitFor(feed, "the feed", () -> ShopSession.shows(feed, "Pull-ups that stay dry all night"));
        // text looks up a TextView with this text under the decor view, giving null when there is
        // none.
        assertNotNull(ShopSession.text(feed.getWindow().getDecorView(), "Feeding and night care"));

        ShopSession.tap(feed, "Sunny formula: how to mix a bottle");
        Activity player = ShopSession.next(feed);
        ShopSession.waitFor(player, "the video and its goods", () -> ShopSession.shows(player, "Sunny Gold Infant Formula 800g"));

        player.findViewById(R.id.higo_iv_videoplay_like).performClick();
        // The count must read 13 after the click. The check below also requires exactly one stored
        // like row for video 8101.
        ShopSession.waitFor(player, "the like", () -> ShopSession.shows(player, "13"));
        assertEquals(1, session.server.store.where("videoBuyLikes", "videoBuyId", "8101").size());

        VerticalViewPager pager = player.findViewById(R.id.higo_vp_videoplay_list);
        // Switches the pager programmatically; the second video's goods appear once its page
        // loads.
        pager.setCurrentItem(1);
        ShopSession.waitFor(player, "the next video", () -> ShopSession.shows(player, "SoftDry Pull-ups L 42pcs"));
        TextView title = ShopSession.text(player.getWindow().getDecorView(), "Pull-ups that stay dry all night");
        assertNotNull(title);
    }

    @Test
    public void themeLinkWithoutTitleShowsItsVideos() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new HiVideoModelLoad().load();
        // The link carries only tagId, unlike the direct launch below, which also passes themeId
        // and title.
        Nav.from(host).to("hipacapp://mall/TagVideoList?tagId=8202");
        Activity theme = ShopSession.next(host);
        assertEquals(HiVideoThemeListActivity.class, theme.getClass());
        ShopSession.waitFor(theme, "the theme's video", () -> ShopSession.shows(theme, "Cotton bodysuit try-on"));
    }

    @Test
    public void unknownThemeShowsTheErrorTextAndNoVideos() {
        // tagId 9999 is one the backend does not know.
        Activity theme = Robolectric.buildActivity(HiVideoThemeListActivity.class, new Intent()
                .putExtra("tagId", "9999").putExtra("themeId", "1").putExtra("title", "Gone")).setup().get();
        // String.valueOf turns a missing toast into the text null, so the comparison stays false
        // instead of throwing.
        ShopSession.waitFor(theme, "the answer", () -> "主题不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(ShopSession.text(theme.getWindow().getDecorView(), "暂无视频内容"));
    }
}
