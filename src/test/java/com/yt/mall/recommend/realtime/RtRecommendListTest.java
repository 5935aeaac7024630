/*
 * Checks the real-time recommendation list: its module init must register a scheme path, and its
 * screen must load goods for an item and lay out its title bar. The list tests build
 * RtRecommendListActivity directly from itemId, recommendType and recommendTitle extras. The
 * layout test uses native graphics so that measured positions are real. It checks that the title
 * starts after the back button and is centred to within one pixel.
 */
package com.yt.mall.recommend.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.zalrerio.ui.widget.YTNavBar;

import com.yt.mall.recommend.R;
import com.yt.mall.recommend.realtime.scheme.RtRecommendListModuleInitUtil;
import com.yt.mall.recommend.realtime.scheme.RtRecommendListSchemeServiceImpl;
import com.yt.mall.scheme.MallSchemeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.ShopSession;

/**
 * The module init (run by the home module) registers the legacy path /RealTimeRecommendList, and the list
 * it opens shows the goods the stand-in recommends for an item: the other goods, the item's own category first,
 * each with its store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtRecommendListTest {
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
    public void moduleInitRegistersTheLegacyPath() {
        // init must run before the lookup, and the registered entry is compared by identity with
        // the scheme service singleton.
        RtRecommendListModuleInitUtil.INSTANCE.init();
        assertSame(RtRecommendListSchemeServiceImpl.Companion.getINSTANCE(),
                MallSchemeMap.getInstance().getSchemeEnumByPath("/RealTimeRecommendList"));
    }

    @Test
    public void listShowsTheItemsRecommendations() {
        // The extras set the item, the recommendation type and the title shown in the bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtRecommendListActivity.class)
                .putExtra("itemId", "50001").putExtra("recommendType", "102").putExtra("recommendTitle", "看了又看");
        Activity list = Robolectric.buildActivity(RtRecommendListActivity.class, intent).setup().get();

        // The wait ends on the first recommended name; the other texts are then checked without
        // waiting.
        ShopSession.waitFor("recommended goods", () -> ShopSession.shows(list, "Sunny Follow-on Formula 800g"));
        assertTrue(ShopSession.shows(list, "看了又看"));
        assertTrue(ShopSession.shows(list, "SoftDry Pull-ups L 42pcs"));
        // Goods are listed together with their store's name.
        assertTrue(ShopSession.shows(list, "Sunny Milk Supplier"));
        // The item whose id was passed must be left out.
        assertFalse("the item itself is not recommended", ShopSession.shows(list, "Sunny Gold Infant Formula 800g"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTitleEndsBeforeTheBackArrowAndStaysCentred() {
        // No recommendType is given here, because only the title's layout is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtRecommendListActivity.class)
                .putExtra("itemId", "50001").putExtra("recommendTitle", "看了Sunny Gold Infant Formula 800g的人还看了");
        YTNavBar bar = Robolectric.buildActivity(RtRecommendListActivity.class, intent).setup().get()
                .findViewById(R.id.rtRecommendNavBar);
        // The title is taken to be the bar's first child.
        View title = bar.getChildAt(0), back = bar.getYtLeftBtn1();

        assertTrue("title starts after the back arrow", title.getLeft() >= back.getRight());
        // Centred means the right gap, the bar width minus the title's right edge, equals the left
        // gap to within a delta of 1.
        assertEquals("title centred in the bar", bar.getWidth() - title.getRight(), title.getLeft(), 1);
    }
}
