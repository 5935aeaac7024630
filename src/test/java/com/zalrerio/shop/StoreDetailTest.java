/*
 * Drives the supplier store pages through routed links, with a signed-in backend session for each
 * test. The tests check the started activity's class, the texts it shows, the pager position and
 * the records in the backend store. Each test builds its own bare host activity to navigate from,
 * and next returns what that navigation started. The last test needs no UI: it only writes a model
 * object graph to an ObjectOutputStream.
 */
package com.zalrerio.shop;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.texts;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;

import com.zalrerio.nav.Nav;
import com.zalrerio.shop.detail.StoreDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The supplier storefront with its coupons and free-shipping activity, a closed store, and the detail page with ratings against peers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class StoreDetailTest {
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
    public void detailShowsIntroductionAndRatingsAgainstPeers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Store 3001 is expected to show all three comparison forms at once (higher than, lower
        // than and level with peers) next to a 4.9 quality score.
        Nav.from(host).to("/SupplierShopDetail?storeId=3001");
        Activity page = next(host);
        assertEquals(StoreDetailActivity.class, page.getClass());
        waitFor(page, "the detail", () -> shows(page, "Official supplier of Sunny infant formula since 2012.")
                && shows(page, "Sunny Milk Supplier") && shows(page, "商品质量：4.9分")
                && shows(page, "高于12%同行") && shows(page, "低于3%同行") && shows(page, "与同行持平"));
    }

    @Test
    public void storeHomeTakesACouponAndAClosedStoreSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/SupplierShop?storeId=3001");
        Activity store = next(host);
        assertEquals(StoreHomeActivity.class, store.getClass());
        waitFor(store, "coupons and free shipping", () -> shows(store, "Sunny 20 off 200") && shows(store, "Sunny 满3件包邮"));
        tap(store, "领取");
        // Collections.frequency counts over every text under the decor view, unlike a plain shows,
        // so a second 去使用 also fails the wait and exactly one coupon must have turned.
        waitFor(store, "the taken coupon to read 去使用", () -> Collections.frequency(texts(store.getWindow().getDecorView()), "去使用") == 1);
        // The backend must hold exactly one couponOwners record for coupon 7001, which shows that
        // the tap reached the server and did not only change the screen.
        assertEquals(1, session.server.store.where("couponOwners", "couponId", "7001").size());
        // Navigating from the same host to store 3002 checks that a closed store answers with its
        // closed notice instead of its home.
        Nav.from(host).to("/SupplierShop?storeId=3002");
        Activity closed = next(host);
        waitFor(closed, "the closed store", () -> shows(closed, "该店铺已关闭"));
    }

    /**
     * The goods detail's 全部商品 opens the store with tabIndex=2, the menu type of 全部商品; the store opens on that menu,
     * as on 商品分类 (3), whose page resumes while the pager drops the home page and its request: the loader goes.
     */
    @Test
    public void tabIndexOpensTheStoreOnThatMenuAndTheLoaderGoes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs for tabIndex 2 and 3. The pager is expected on item type - 1, so 2 gives item 1 and
        // 3 gives item 2.
        for (int type = 2; type <= 3; type++) {
            Nav.from(host).to("hipacapp://mall/SupplierShop?storeId=3001&tabIndex=" + type);
            Activity store = next(host);
            ViewPager pager = store.findViewById(R.id.viewPager);
            // The wait also requires that no fragment tagged LoadingFromManager is left, so a
            // loader that stays up fails the test even when the goods show.
            waitFor(store, "menu type " + type + " without a loader", () -> pager.getAdapter() != null && shows(store, "Pull-ups")
                    && ((FragmentActivity) store).getSupportFragmentManager().findFragmentByTag("LoadingFromManager") == null);
            assertEquals(type - 1, pager.getCurrentItem());
        }
    }

    /** A store home payload with decorations, menus and promotion info set serializes, as its class promises. */
    @Test
    public void storeHomeInfoWithDecorationsSerializes() throws Exception {
        com.zalrerio.shop.model.home.StoreHomeInfo info = new com.zalrerio.shop.model.home.StoreHomeInfo();
        info.setDecorations(Collections.singletonList(new com.zalrerio.shop.model.Decoration(1, "50001", "hipacapp://mall/Detail?goodsId=50001", "banner.png", null)));
        info.setMenus(Collections.singletonList(new com.zalrerio.shop.model.DecorationMenu("全部商品", 2, 0, "all.png", "all-on.png", null)));
        info.setPromotionBaseInfo(new com.zalrerio.shop.model.home.PromotionBaseInfo(7101L, "05.01-05.31", "满3件包邮", "Sunny", null, null, Collections.emptyList()));
        // The bytes go to a buffer that is thrown away. A non-serializable field anywhere in the
        // graph would throw NotSerializableException and fail the test.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(info);
    }
}
