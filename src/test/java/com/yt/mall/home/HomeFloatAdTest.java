/*
 * Seeds or edits the resources list in the session's server store before HomeActivity starts, then
 * checks what the home page does with that list. It looks at the floating view returned by
 * getTipGlue, the activity a tap on it starts, and the popup activity started on the day's first
 * opening. setUp signs in and then runs HomeModelLoad.load() before each test. slot() builds one
 * resource record as JSON text from the given sitType, link and picture.
 */
package com.yt.mall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yt.mall.recommend.realtime.RtRecommendListActivity;
import com.yt.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/**
 * The home page asks the resources service for its floating ad slot (type 42, page appIndex); a floating
 * picture is put over the page and a tap follows its link. A slot of another type (a splash) adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFloatAdTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new HomeModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Builds one resource record holding a single line with a single picture; resourceType and
     * resourceCode are fixed, and only sitType, linkUrl and picture change. The link and picture
     * are pasted into the JSON text unescaped, so they must hold no double quotes.
     */
    private static JsonObject slot(int sitType, String link, String picture) {
        return JsonParser.parseString("{\"resourceType\":42,\"resourceCode\":\"appIndex\",\"sitType\":" + sitType
                + ",\"resourceSitLineTOList\":[{\"lineType\":1,\"resourceContentTOList\":[{\"fileType\":0,\"linkUrl\":\""
                + link + "\",\"picture\":\"" + picture + "\",\"title\":\"ad\"}]}]}").getAsJsonObject();
    }

    @Test
    public void floatingAdShowsOverHomeAndFollowsItsLink() {
        // The picture is served from the session's own server, under its base URL.
        session.server.store.list("resources").add(slot(3, "hipacapp://mall/RealTimeRecommendList?itemId=50003",
                session.server.baseUrl() + "img/ad/float2.png"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The ad counts as shown only once the view exists and has been attached to a parent.
        ShopSession.waitFor("floating ad", () -> home.getTipGlue() != null && home.getTipGlue().getParent() != null);
        assertEquals(View.VISIBLE, home.getTipGlue().getVisibility());

        home.getTipGlue().performClick();
        Activity opened = ShopSession.next(home);
        assertEquals(RtRecommendListActivity.class, opened.getClass());
        // The itemId query parameter of the ad's link arrives as an itemId extra on the opened
        // activity.
        assertEquals("50003", opened.getIntent().getStringExtra("itemId"));
    }

    @Test
    public void splashSlotAddsNoFloatingPicture() {
        // Every appIndex resource in the store is set to sitType 1, so no floating-kind slot is
        // left for the home page to find.
        for (com.google.gson.JsonElement e : session.server.store.where("resources", "resourceCode", "appIndex")) {
            e.getAsJsonObject().addProperty("sitType", 1);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShopSession.waitFor("home floors", () -> ShopSession.shows(home, "Milk Powder"));
        // Null rather than merely hidden: no floating view is created at all. The earlier wait on
        // the home floors ensures the home data has been handled before this check.
        assertNull(home.getTipGlue());
    }

    @Test
    public void campaignPopupOpensOnTheDaysFirstStartAfterAnEarlierDay() {
        // the app was last opened yesterday
        SPUtil.putLongToSp("day_first_time_open", System.currentTimeMillis() - 24 * 3600 * 1000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-element array lets the lambda keep a match across polls, since a local variable
        // captured by a lambda must be effectively final.
        boolean[] opened = {false};
        ShopSession.waitFor(home, "the campaign popup", () -> {
            // Each poll drains every started intent, because the popup need not be the first
            // activity started.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                opened[0] |= next.getComponent() != null && ActivityLayer.class.getName().equals(next.getComponent().getClassName());
            }
            return opened[0];
        });
    }
}
