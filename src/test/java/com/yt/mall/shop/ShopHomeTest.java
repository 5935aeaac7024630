/*
 * Drives the micro shop screens against a ShopSession fake backend. setUp signs in a seeded user
 * and runs MicroshopModelLoad, and tearDown stops the session. Each test opens a route through
 * Nav, takes the page the host started with next, and polls with waitFor until the expected text
 * shows. The poster test edits the backend store between two visits and expects the second poster
 * to reflect the edits. The customer test adds records, then checks refresh and paging on a
 * shorter screen than the class-wide qualifier gives.
 */
package com.yt.mall.shop;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.shop.clientmanagement.ClientManagementFragment;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The micro shop home from the legacy /Shop path: the shop, its tools and today's numbers, its poster, and its customer list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ShopHomeTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        // The returned session owns the server and store that the pages read from. It is stopped
        // in tearDown.
        session = ShopSession.signIn("13800000001");
        new MicroshopModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void shopHomeShowsTheShopAndItsTools() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Shop");
        // The page is the activity the host was asked to start, and its class confirms which
        // screen the legacy /Shop path maps to.
        Activity page = next(host);
        assertEquals(ShopActivity.class, page.getClass());
        waitFor(page, "the shop home", () -> shows(page, "Linda Baby Store") && shows(page, "商品管理") && shows(page, "分销管理"));
    }

    /** Opens the shop home and taps 分享店铺: the poster. */
    private static Activity poster() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Shop");
        Activity page = next(host);
        waitFor(page, "the shop home", () -> shows(page, "Linda Baby Store"));
        // shareLl is the share-shop entry on the home.
        page.findViewById(R.id.shareLl).performClick();
        // the shop home asks for its permissions first; the poster comes after
        waitFor("the poster", () -> shadowOf(page).peekNextStartedActivity() != null && shadowOf(page).peekNextStartedActivity().getComponent() != null);
        // The poster is the activity started by the home page, not by the host.
        return next(page);
    }

    @Test
    public void posterShowsTheShopsNoticeAndGoodsOnSaleAtItsPrices() {
        Activity poster = poster();
        assertTrue(shows(poster, "Baby care essentials, delivered same day") && shows(poster, "227.70") && shows(poster, "107.88"));
        // The edits go to the fake backend's store, so they can only appear on a poster opened
        // afterwards, which is why poster() runs a second time.
        session.server.store.find("shops", "shopId", "2001").addProperty("shopNotice", "今日上新");
        session.server.store.find("microShopGoods", "itemId", "50001").addProperty("singlePrice", 5);
        // Taking this item off sale must drop its price from the second poster, which the
        // assertFalse below checks.
        session.server.store.find("microShopGoods", "itemId", "50003").addProperty("onSale", false);
        Activity again = poster();
        assertTrue(shows(again, "今日上新") && shows(again, "203.00"));
        assertFalse(shows(again, "107.88"));
    }

    /** The customer list, pulled to refresh and then scrolled to its end, goes on with the second page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void customersLoadedAfterARefreshGoOnWithTheNextPage() {
        // Thirteen customers, ids 3 to 15, are added to the same shop. With the 15 rows asserted
        // at the end, the list has to span more than one page.
        for (int i = 3; i <= 15; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", i);
            c.addProperty("shopId", "2001");
            c.addProperty("nickName", "Customer " + i);
            c.addProperty("province", "浙江");
            c.addProperty("daysAgo", 3);
            session.server.store.list("pubCustomers").add(c);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/CustomManager");
        Activity page = next(host);
        XRecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(page, "the first page", () -> shows(page, "Amy W."));

        // Renaming the first customer in the store lets the wait below prove that the refresh
        // reread the first page.
        session.server.store.find("pubCustomers", "id", "1").addProperty("nickName", "Amy Wu");
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            // onRefresh is called on the fragment directly, in place of a pull gesture.
            if (f instanceof ClientManagementFragment) ((ClientManagementFragment) f).onRefresh();
        }
        waitFor(page, "the refreshed first page", () -> shows(page, "Amy Wu"));
        // the user's scroll to the end of the list comes to rest
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        // The renamed row leaving the screen shows that the scroll has taken effect before the
        // idle state is reported.
        waitFor(page, "the end of the list", () -> !shows(page, "Amy Wu"));
        // Reporting the IDLE state is what lets the list ask for its next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // More than 10 rows means a second page has arrived, and the final count then requires
        // every added customer to be shown.
        waitFor(page, "the next page", () -> list.getAdapter().getItemCount() > 10);
        assertEquals(15, list.getAdapter().getItemCount());
    }
}
