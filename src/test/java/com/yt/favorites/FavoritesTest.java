/*
 * Opens the favourites and often-bought lists through the "/Favorites" and "/OftenBuy" routes and
 * through OftenBuyListActivity's own starter. It checks the shown rows against the data in
 * session.server.store for user 10001. Each test signs in with the same number and waits for the
 * list to load asynchronously before asserting. One test also writes to the store before opening a
 * list, so the page loads the changed data.
 */
package com.yt.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The favourites list from the stand-in (each row with its trade type and last purchase), and taking a goods off it with a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class FavoritesTest {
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
    public void longPressTakesTheGoodsOffTheFavourites() {
        // A bare Activity only gives Nav a context to start from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/Favorites");
        Activity list = ShopSession.next(from);
        assertEquals(OftenBuyListActivity.class, list.getClass());
        // The first row's text is the sign that loading has finished; the other assertions only
        // run after it appears.
        ShopSession.waitFor(list, "the favourites", () -> ShopSession.shows(list, "SoftDry Pull-ups L 42pcs"));
        assertTrue(ShopSession.shows(list, "Sunny Gold Infant Formula 800g"));
        assertTrue(ShopSession.shows(list, "收藏夹"));

        // text() finds the TextView holding the name. The loop then climbs parents until it
        // reaches the long-clickable view, which is the row itself, and it relies on such an
        // ancestor existing.
        View row = ShopSession.text(list.getWindow().getDecorView(), "Sunny Gold Infant Formula 800g");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // The trade-type view is looked up inside this row, so the text belongs to this goods and
        // not to another row.
        assertEquals("一般贸易", String.valueOf(((TextView) row.findViewById(R.id.fav_tv_goodsitem_trade)).getText()));
        assertTrue(ShopSession.texts(row).toString(), ShopSession.texts(row).contains("最近购买"));
        // The long press opens an AlertDialog. Clicking list item 0 picks its first entry, which
        // this test treats as the removal.
        row.performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 0, 0);
        // The toast text "已取消收藏" is taken as the sign that the server call has finished.
        ShopSession.waitFor(list, "the removal", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // After the removal the store holds exactly two favourites for user 10001.
        assertEquals(2, session.server.store.where("favorites", "userId", "10001").size());
        View rows = list.findViewById(com.yt.favorites.R.id.rvOftenbuyGoodsList);
        // The view is fetched once, and text() returning null means no view under the list still
        // shows the removed name.
        ShopSession.waitFor(list, "the row gone", () -> ShopSession.text(rows, "Sunny Gold Infant Formula 800g") == null);
    }

    @Test
    public void oftenBoughtGoodsShowUnderTheirCategoryWithTheirCounts() {
        // A regular item is added straight to the store with no matching order, so its row should
        // read "已买0次 | 暂未购买".
        JsonObject added = new JsonObject();
        added.addProperty("userId", "10001");
        added.addProperty("itemId", "50002");
        session.server.store.list("regularItems").add(added);
        // 880005 (50003) paid now: its figures count both paid orders and show the later one's date.
        session.server.store.find("orders", "tradeId", "880005").addProperty("paidAt", 1715342400000L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This route must resolve to OftenBuyListActivity2, which is a different class from the
        // favourites route.
        Nav.from(from).to("/OftenBuy");
        Activity list = ShopSession.next(from);
        assertEquals(OftenBuyListActivity2.class, list.getClass());
        ShopSession.waitFor(list, "the groups", () -> ShopSession.shows(list, "SoftDry Pull-ups L 42pcs"));
        assertTrue(ShopSession.shows(list, "Pull-ups"));
        assertTrue(ShopSession.shows(list, "已买2次 | 2024-05-10"));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(com.yt.favorites.R.id.rvOftenBuyGroups);
        // Scrolling to the last adapter position makes the RecyclerView bind the last rows. The
        // wait below depends on this, because rows off screen have no views for shows() to find.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        ShopSession.waitFor(list, "the row added by hand", () -> ShopSession.shows(list, "已买0次 | 暂未购买"));
    }

    /** The list's own starter asked for the favourites opens the favourites, not the often-bought list. */
    @Test
    public void starterForTheFavouritesOpensTheFavourites() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // TYPE_FAV asks the shared list activity for favourites mode, which is told apart by the
        // "收藏夹" title appearing and "常购清单" not appearing.
        OftenBuyListActivity.startActivity(from, OftenBuyListActivity.TYPE_FAV);
        Activity list = ShopSession.next(from);
        ShopSession.waitFor(list, "the favourites", () -> ShopSession.shows(list, "SoftDry Pull-ups L 42pcs"));
        assertTrue(ShopSession.shows(list, "收藏夹"));
        // The message lists every text on screen, so a failure shows what was shown instead.
        assertFalse(ShopSession.texts(list.getWindow().getDecorView()).toString(), ShopSession.shows(list, "常购清单"));
    }
}
