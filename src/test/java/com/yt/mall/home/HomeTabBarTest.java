/*
 * Drives HomeActivity's bottom bar with synthetic touch sequences and reads Robolectric's
 * started-activity queue to see which screen each one opens. It then starts
 * ControlTabWebviewActivity, with the tab's intent and without one, and compares the URL its
 * WebView loaded with the tab's tabUrl. A separate test stores a control-zone URL and calls
 * BottomTabBar.controlTabUrl directly. touch() sends the gestures, and find() locates the WebView
 * in a view tree.
 */
package com.yt.mall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yt.mall.BottomTabBar;
import com.yt.mall.webview.ControlTabWebviewActivity;
import com.yt.util.UserDefault;
import com.zalrerio.basectx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/**
 * The home screen's bottom tab bar takes the cart count the stand-in reports (one line in the seeded cart)
 * and opens each tab's screen from a tap in its fifth of the bar; a drag is not a tap. The 控区 tab, and /ControlArea
 * with no URL of its own, load the control-zone page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTabBarTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Sends a down at downX, a move to upX and an up at upX, all at y 10 and 50 ms apart; equal x
     * values make a tap, and different ones make a drag.
     */
    private static void touch(View v, float downX, float upX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, upX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, upX, 10, 0));
    }

    @Test
    public void cartBadgeAndTabSwitches() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The stored count is awaited first and the badge text after it, since the two show up
        // separately.
        ShopSession.waitFor("cart count", () -> UserDefault.getInstance().getShopCartItemNum() == 1);
        ShopSession.waitFor("the cart badge", () -> ShopSession.shows(home, "1"));

        // Clears the activities started while setting up, so the next read returns the one started
        // by the tap.
        shadowOf(home).clearNextStartedActivities();
        View bar = home.findViewById(R.id.bottom_bg);
        // Each tab takes a fifth of the bar, measured from its left edge, so fifth * 1.5 is the
        // middle of the second tab; with a bar 320 px wide, fifth is 64 and the tap lands at x 96.
        float fifth = bar.getRight() / 5f;
        touch(bar, fifth * 1.5f, fifth * 1.5f);
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.zalrerio.biz.category.CategoryActivity", category.getComponent().getClassName());

        shadowOf(home).clearNextStartedActivities();
        // The touch goes from the middle of the third tab to the middle of the fourth, crossing a
        // boundary, and must start nothing.
        touch(bar, fifth * 2.5f, fifth * 3.5f);
        assertEquals("a drag opens nothing", null, shadowOf(home).getNextStartedActivity());

        touch(bar, fifth * 4.5f, fifth * 4.5f);
        assertEquals("com.yt.mall.my.MyActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The fourth tab opens the control-zone page and passes the URL to load in its tabUrl
        // extra.
        touch(bar, fifth * 3.5f, fifth * 3.5f);
        Intent control = shadowOf(home).getNextStartedActivity();
        String page = control.getStringExtra("tabUrl");
        assertTrue(page, page.endsWith("?fromTab=true"));
        // Both the tab's own intent and a plain start with no extras must load a URL that begins
        // with that tabUrl.
        assertTrue(loadedUrl(Robolectric.buildActivity(ControlTabWebviewActivity.class, control).setup().get()).startsWith(page));
        assertTrue(loadedUrl(Robolectric.buildActivity(ControlTabWebviewActivity.class).setup().get()).startsWith(page));
    }

    @Test
    public void aControlZoneLinkWithItsOwnQueryKeepsIt() {
        UserDefault.getInstance().putStringToSp(BottomTabBar.KEY_KQKJ_URL, "http://127.0.0.1/h5/control?shopId=7");
        // When the stored URL already holds a query, fromTab is joined with an ampersand rather
        // than a question mark.
        assertEquals("http://127.0.0.1/h5/control?shopId=7&fromTab=true", BottomTabBar.controlTabUrl());
    }

    private static String loadedUrl(ControlTabWebviewActivity tab) {
        // Robolectric's shadow of the first WebView found records the last URL passed to it.
        return shadowOf(find(tab.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search, taking children in index order; it returns null when the tree holds no
     * WebView.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
