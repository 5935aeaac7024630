/*
 * Covers the red-envelope rain under Robolectric with a signed-in ShopSession.
 * RedPacketsStateActivity is started directly with a redrainId extra, and the page either shows
 * the ended status or starts RedPacketsActivity. Two tests work outside any page: one calls the
 * version-check helper twice from the host, the other steps the main looper past the tap-effect
 * sprites.
 */
package com.zalrerio.redrain;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrerio.nav.Nav;
import com.zalrerio.redrain.view.myanim.MAddScore1Sprite;
import com.zalrerio.redrain.view.myanim.MAddScore2Sprite;
import com.zalrerio.redrain.view.myanim.MAddScore3Sprite;
import com.zalrerio.redrain.view.myanim.MBaseSprite;
import com.zalrerio.redrain.view.myanim.MBoom2Sprite;
import com.zalrerio.redrain.view.myanim.MBoomSprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The red-envelope rain: a rain that has ended shows its status page with the market link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class RedRainTest {
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void endedRainShowsItsStatus() {
        // Id R2 must lead to the ended-status text and its link button.
        Intent intent = new Intent(host, RedPacketsStateActivity.class).putExtra("redrainId", "R2");
        Activity page = Robolectric.buildActivity(RedPacketsStateActivity.class, intent).setup().get();
        waitFor(page, "status", () -> shows(page, "本场红包雨已结束，去会场逛逛吧") && shows(page, "去会场逛逛"));
    }

    @Test
    public void runningRainStartsTheGame() {
        Intent intent = new Intent(host, RedPacketsStateActivity.class).putExtra("redrainId", "R1");
        Activity page = Robolectric.buildActivity(RedPacketsStateActivity.class, intent).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        waitFor("game", () -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(RedPacketsActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home re-asks when a rain is due and shows it from its version-check callback, so a later check still answers. */
    @Test
    public void aLaterVersionCheckStillAnswersHome() {
        // The request is built with mallReq on an empty string and Activity.class.
        cn.zalrerio.biz.upgrade.util.UGReq req = new cn.zalrerio.biz.upgrade.util.UGReq.Builder().mallReq("", Activity.class);
        java.util.List<String> answers = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // checkOnlyOnce is called twice with the same host and request, and each call's
            // callback adds its own answer.
            cn.zalrerio.biz.upgrade.util.VersionCheckHelper.checkOnlyOnce(host, req, (show, checked) -> answers.add(show + "/" + checked));
        }
        // There must be two answers, both false/false. A second call that answered nothing would
        // leave only one.
        assertEquals("[false/false, false/false]", answers.toString());
    }

    /** What a tapped envelope plays: a score pop (1 to 3), a burst; each runs through its frames (add1_00000 ...). */
    @Test
    public void tapEffectsPlayTheirFrames() {
        // Each sprite is sized for a 360 by 1400 area, and four of them also take two more
        // arguments, both 0.
        MBaseSprite[] effects = {new MAddScore1Sprite(360, 1400, 0, 0), new MAddScore2Sprite(360, 1400, 0, 0),
                new MAddScore3Sprite(360, 1400, 0, 0), new MBoomSprite(360, 1400), new MBoom2Sprite(360, 1400, 0, 0)};
        // The main looper is advanced three seconds, which must be enough for every effect to run
        // through all its frames.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        for (MBaseSprite effect : effects) {
            // isOver must be set on every sprite, so none may still be mid-animation.
            assertTrue(effect.isOver);
        }
    }
}
