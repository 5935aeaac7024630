/*
 * Opens the more-menu route, which must resolve to CommonToolsActivity, waits for the menu cards,
 * checks that a cell's icon is fully visible, then taps a tool and checks which activity it
 * starts.
 */
package com.yt.mall.my.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.yt.favorites.OftenBuyListActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The common tools grid built from the stand-in's menu, opening a tool by its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CommonToolsTest {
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
    public void theMenuCardsShowAndAToolOpens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/MoreMenu");
        Activity tools = ShopSession.next(from);
        // The route must land on CommonToolsActivity exactly.
        assertEquals(CommonToolsActivity.class, tools.getClass());
        ShopSession.waitFor(tools, "the menu cards", () -> ShopSession.shows(tools, "意见反馈"));
        assertTrue(ShopSession.shows(tools, "订单工具"));
        assertTrue(ShopSession.shows(tools, "服务"));
        // a cell's icon shows whole: the badge's frame round the widened icon wrapper does not cut it off
        android.view.View icon = ((com.zalrerio.view.FunctionItemView) ShopSession.text(tools.getWindow().getDecorView(), "意见反馈").getParent()).getIconView();
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when nothing of the view is visible, and a visible
        // rectangle matching the icon's full size means no ancestor clips it.
        assertTrue(icon.getGlobalVisibleRect(shown) && shown.width() == icon.getWidth() && shown.height() == icon.getHeight());

        ShopSession.tap(tools, "收藏夹");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still read it.
        ShopSession.waitFor(tools, "the favourites screen", () -> shadowOf(tools).peekNextStartedActivity() != null);
        assertEquals(OftenBuyListActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}
