/*
 * Tests the offer list screen for one item. Each test opens it by route for item 50001 from a bare
 * host activity, then polls with ShopSession.waitFor until the expected text appears. It then
 * clicks views by id and checks either the screen text or the backend's cart rows. The delivery
 * test finds filter rows through sortItem, a recursive search of the view tree. The tall screen
 * qualifier gives the lists room to lay out more rows at once.
 */
package com.yt.mall.sku;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Every offer of one item, cheapest first, filtered by delivery; adding one puts it into the cart at its price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class SkuSortTest {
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
    public void deliveryFilterKeepsOnlyItsOffers() {
        Nav.from(host).to("/DetailItemPriceList?itemId=50001");
        Activity page = next(host);
        waitFor(page, "the offers", () -> shows(page, "生产日期: 2026-06-01"));
        ShopSession.tap(page, "配送方式");
        View root = page.getWindow().getDecorView();
        // The filter panel appears after the tap, so the test polls until the option row is found
        // instead of searching once.
        waitFor(page, "the delivery options", () -> sortItem(root, "仓库自提") != null);
        sortItem(root, "仓库自提").performClick();
        root.findViewById(R.id.btn_ok).performClick();
        // Waiting on both conditions makes sure the list was rebuilt under the filter and not
        // merely emptied.
        waitFor(page, "the filtered offers", () -> !shows(page, "生产日期: 2026-06-01") && shows(page, "生产日期: 2026-09-01"));
        assertNull(text(root.findViewById(R.id.price_recycle), "快递配送"));
    }

    /** The row of the filter panel showing this option. */
    private static View sortItem(View v, String name) {
        // Depth-first in child order, returning the first match or null when no shown view
        // matches; isShown skips hidden copies of the label, and the loop climbs from the label to
        // its nearest ancestor with a click listener, since that row handles the tap.
        if (v.getId() == R.id.vTvSortName && name.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View row = v;
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            return row;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = sortItem(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        // Null tells waitFor that the option is not on screen yet.
        return null;
    }

    @Test
    public void plusPricesTheOfferForItsCount() {
        Nav.from(host).to("/DetailItemPriceList?itemId=50001");
        Activity page = next(host);
        // Totals are the unit price times the count: 176.00, then 2 × 176.00 = 352.00, then 3 ×
        // 176.00 = 528.00.
        waitFor(page, "the offers", () -> shows(page, "总计：￥176.00"));
        page.getWindow().getDecorView().findViewById(R.id.btn_plus).performClick();
        waitFor(page, "two of the offer", () -> shows(page, "总计：￥352.00"));
        page.getWindow().getDecorView().findViewById(R.id.btn_plus).performClick();
        waitFor(page, "three of the offer", () -> shows(page, "总计：￥528.00"));
    }

    @Test
    public void offersAreListedCheapestFirstAndOneGoesIntoTheCart() {
        Nav.from(host).to("/DetailItemPriceList?itemId=50001");
        Activity page = next(host);
        waitFor(page, "the offers", () -> shows(page, "生产日期: 2026-06-01") && shows(page, "仓库自提"));
        // All visible texts are joined so that the position of each offer's production date gives
        // the list order; the cheaper offer must come first.
        String all = String.join("|", ShopSession.texts(page.getWindow().getDecorView()));
        assertTrue(all, all.indexOf("2026-06-01") < all.indexOf("2026-09-01"));
        // The resulting cart row is looked up by offer id PO2.
        page.getWindow().getDecorView().findViewById(R.id.btn_add_car).performClick();
        waitFor(page, "the cart line", () -> {
            // The store is read under its lock because the add request writes it on the backend's
            // side while the test polls.
            synchronized (session.server.store) {
                return session.server.store.where("cart", "offerId", "PO2").size() > 0;
            }
        });
    }
}
