/*
 * Checks the micro shop's goods lists against the server store. The tests cover putting an item on
 * sale from its detail page, the on-sale list with retail price and bonded tag, and the filter
 * drawer narrowing by category. They also cover the catalogue of goods not on sale and moving a
 * recommendation up. Each test goes by route from a bare host activity and waits on visible text,
 * and the store edits a test makes are read back from the JsonObjects the store returned.
 */
package com.yt.mall.shop.wdgoods;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The micro shop's goods on sale, with retail price and income; goods taken off sale stay out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class WdGoodsTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        // One test switches logging on, so tearDown switches it off again before the next test
        // runs.
        com.yt.constant.SysConfig.LOGGING_ENABLED = false;
        session.stop();
    }

    @Test
    public void theGoodsDetailPutsTheGoodsOnSaleInTheMicroShop() {
        com.yt.constant.SysConfig.LOGGING_ENABLED = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/Detail?itemId=50004");
        Activity detail = next(host);
        waitFor(detail, "the owner's buttons", () -> shows(detail, "上微店") && shows(detail, "分享赚"));
        cn.zalrerio.detail.GoodsDetailTest.h5Ready(detail);
        tap(detail, "上微店");
        // The button text changes to 已上微店 once the on-sale request succeeds, and the item must
        // then appear in the on-sale list.
        waitFor(detail, "the goods on sale", () -> shows(detail, "已上微店"));
        Nav.from(host).to("/activity/wdGoods");
        Activity page = next(host);
        waitFor(page, "the on-sale list", () -> shows(page, "Little Steps Cotton Bodysuit"));
    }

    @Test
    public void onSaleGoodsAreListedWithTheirRetailPrice() {
        synchronized (session.server.store) {
            // itemType 1 on goods 50001 is what brings in the 保税 tag asserted below.
            session.server.store.find("goods", "itemId", "50001").addProperty("itemType", 1);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/wdGoods");
        Activity page = next(host);
        assertEquals(WdGoodsActivity.class, page.getClass());
        waitFor(page, "the goods", () -> shows(page, "Sunny Gold Infant Formula 800g") && shows(page, "227.70") && shows(page, "下架"));
        // The tag is matched together with its spaced separator as one whole string.
        assertTrue(shows(page, "  |  保税"));
        // A goods item that is not on sale must be absent here, and the catalogue test finds it on
        // the platform list.
        assertFalse(shows(page, "Sunny Follow-on Formula 800g"));
    }

    @Test
    public void theFilterDrawerNarrowsTheListToAChosenCategory() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/wdGoods");
        Activity page = next(host);
        waitFor(page, "the goods", () -> shows(page, "SoftDry Pull-ups L 42pcs"));
        // 筛选 opens the drawer, and choosing a first category loads its second categories before 确定
        // applies the choice.
        tap(page, "筛选");
        waitFor(page, "the categories", () -> shows(page, "Milk Powder"));
        tap(page, "Milk Powder");
        waitFor(page, "the second categories", () -> shows(page, "Stage 1"));
        tap(page, "确定");
        // The wait needs both halves, the other category's item gone and the formula kept, so an
        // empty list can't pass.
        waitFor(page, "the milk powder", () -> !shows(page, "SoftDry Pull-ups L 42pcs") && shows(page, "Sunny Gold Infant Formula 800g"));
    }

    @Test
    public void theCatalogueShowsGoodsNotOnSaleAndRecommendationsMove() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/platformGoods");
        Activity platform = next(host);
        waitFor(platform, "the catalogue", () -> shows(platform, "Sunny Follow-on Formula 800g") && shows(platform, "上架"));

        JsonObject pullUps = session.server.store.find("microShopGoods", "itemId", "50003");
        // Marking 50003 as recommended at order 2 before the page opens gives 上移 something to
        // move, and the move must write order 1 back into the same record.
        pullUps.addProperty("recommend", true);
        pullUps.addProperty("recommendOrder", 2);
        Nav.from(host).to("/activity/recommendGoods");
        Activity recommend = next(host);
        waitFor(recommend, "the recommendations", () -> shows(recommend, "上移"));
        tap(recommend, "上移");
        waitFor(recommend, "the new order", () -> pullUps.get("recommendOrder").getAsInt() == 1);
    }
}
