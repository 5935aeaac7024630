/*
 * Walks the search screens under Robolectric with a signed-in ShopSession. Routes open the input
 * page, result pages, a store's result page, the flash-deal list and the free-shipping list, and
 * next takes the activity each one started. Checks wait for visible text; for sort order and
 * filters they read the rows held by SearchResultFragment's presenter through rows, and cart
 * changes are checked in the session's server store. Two tests stand alone: the suggestion chip's
 * background after its first bind, and serialization of a free-shipping cart payload.
 */
package com.zalrerio.search;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/**
 * Search from the input page to the results, inside a supplier store and the free-shipping
 * add-on list, through the app's routes against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class SearchFlowTest {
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

    /**
     * The search box EditText on the input page.
     */
    private static EditText input(Activity search) {
        return search.findViewById(R.id.input);
    }

    @Test
    public void inputShowsHotWordsSuggestsAndSearches() {
        Nav.from(host).to("/SearchInput");
        Activity search = next(host);
        assertEquals(SearchActivity2.class, search.getClass());
        // The page must have loaded its hot words before anything is typed.
        waitFor(search, "hot words", () -> shows(search, "Pull-ups"));

        input(search).setText("sun");
        // If the suggestions never show, the failure is rethrown with the suggestion list's
        // visibility, item count, child count and height, which tells an empty list apart from one
        // that is not laid out.
        try {
            waitFor(search, "suggestions", () -> shows(search, "Sunny Gold Infant Formula 800g"));
        } catch (AssertionError e) {
            androidx.recyclerview.widget.RecyclerView lenovo = search.findViewById(R.id.recyclerLenovo);
            throw new AssertionError(e.getMessage() + " lenovo vis=" + lenovo.getVisibility() + " items=" + lenovo.getAdapter().getItemCount() + " children=" + lenovo.getChildCount() + " h=" + lenovo.getHeight());
        }

        // This text replaces the earlier one, and tapping the view whose text is 搜索 opens the
        // result page.
        input(search).setText("Formula");
        text(search.getWindow().getDecorView(), "搜索").performClick();
        Activity result = next(search);
        assertEquals(SearchResultActivity.class, result.getClass());
        waitFor(result, "results", () -> shows(result, "Sunny Follow-on Formula 800g"));
        assertTrue(shows(result, "Sunny Gold Infant Formula 800g"));
        // The keyword must also show with a × after it.
        assertTrue(shows(result, "Formula ×"));
    }

    /** A flash-deal search hands the whole keyword, ampersand included, to the deal list's search box. */
    @Test
    public void flashDealSearchKeepsAKeywordWithAnAmpersand() {
        // With isTabGoods=false, the search button opens JuActivity instead of the goods results.
        Nav.from(host).to("/SearchInput?isTabGoods=false");
        Activity search = next(host);
        input(search).setText("M&M");
        text(search.getWindow().getDecorView(), "搜索").performClick();
        Activity deals = next(search);
        assertEquals(cn.zalrerio.biz.flashbuy.JuActivity.class, deals.getClass());
        // The whole of M&M must show, so the & may not cut the keyword short on its way to the new
        // page.
        waitFor(deals, "the keyword in the search box", () -> shows(deals, "M&M"));
    }

    @Test
    public void resultsSortByPriceAndFilterByAPriceRange() {
        Nav.from(host).to("/SearchResult?keyword=Formula");
        Activity result = next(host);
        waitFor(result, "results", () -> shows(result, "Sunny Gold Infant Formula 800g"));

        text(result.getWindow().getDecorView(), "价格").performClick();
        // Tapping the view with text 价格 must put item 50002 first, read from the presenter's rows.
        waitFor(result, "ascending price", () -> {
            java.util.List<Object> rows = rows(result);
            return !rows.isEmpty() && ((com.zalrerio.model.search.SearchItemVO) rows.get(0)).id == 50002;
        });

        text(result.getWindow().getDecorView(), "筛选").performClick();
        android.view.View side = result.findViewById(R.id.includeSideLayout);
        // The side panel must be filled (its text includes 价格区间) and open in the drawer before its
        // field is used.
        waitFor(result, "side panel", () -> ShopSession.textsAll(side).contains("价格区间")
                && ((androidx.drawerlayout.widget.DrawerLayout) result.findViewById(R.id.mSideDrawer)).isDrawerVisible(side));
        // The first EditText under searchSideContainer is taken as the price field, and 180-190 is
        // typed into it.
        EditText price = (EditText) findEdit(result.findViewById(cn.zalrerio.vm.search.R.id.searchSideContainer));
        price.setText("180-190");
        result.findViewById(cn.zalrerio.vm.search.R.id.searchSideConfirm).performClick();
        // After confirming, exactly one row must remain, and it must be item 50002.
        waitFor(result, "filtered results", () -> rows(result).size() == 1
                && ((com.zalrerio.model.search.SearchItemVO) rows(result).get(0)).id == 50002);
    }

    @Test
    public void noResultShowsTheTipAndRecommendedGoods() {
        Nav.from(host).to("/SearchResult?keyword=NoSuchThing");
        Activity result = next(host);
        // An unmatched keyword must bring both the recommended section and one recommended item.
        waitFor(result, "recommended goods", () -> shows(result, "为你推荐") && shows(result, "Little Steps Cotton Bodysuit"));
        assertTrue(shows(result, "抱歉没有搜索结果"));
    }

    /** A 猜你想搜 chip is drawn unfilled (with a grey border) from its first bind, not in the other mode's solid white. */
    @Test
    public void suggestChipIsUnfilledFromItsFirstBind() {
        // The chip is inflated with no parent and bound directly through SuggestWordHolder, with
        // no activity list or adapter involved.
        android.view.View chip = android.view.LayoutInflater.from(host).inflate(R.layout.item_meticulous_word, null);
        cn.zalrerio.vm.model.search.SearchFilterOptionVO option = new cn.zalrerio.vm.model.search.SearchFilterOptionVO();
        option.setOptionName("Pull-ups");
        new com.zalrerio.search.adapter.SuggestWordHolder(chip).bindData(option);
        // A fill color of 0 has zero alpha, so the chip is unfilled; a solid white fill would fail
        // this check.
        assertEquals(0, ((android.graphics.drawable.GradientDrawable) chip.getBackground()).getColor().getDefaultColor());
    }

    /** A free-shipping cart payload with its summary set serializes, as its class promises. */
    @Test
    public void freeShipCartWithASummarySerializes() throws Exception {
        // A detail listing one id, 9001, with null as the second constructor argument.
        com.zalrerio.search.freeship.vo.FreeShipCartVO cart = new com.zalrerio.search.freeship.vo.FreeShipCartVO(
                new com.zalrerio.search.freeship.vo.FreeShipDetailVO("120.00", 1, "再买1件即可包邮", java.util.Arrays.asList(9001L), 2), null);
        // writeObject throws NotSerializableException if any object reachable from cart is not
        // serializable; the bytes written are discarded.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(cart);
    }

    /** The rows the result page's list shows now. */
    private static java.util.List<Object> rows(Activity result) {
        // Finds SearchResultFragment by its tag and returns the data list held by its presenter's
        // builder.
        com.zalrerio.search.goodsList.fragment.SearchResultFragment fragment = (com.zalrerio.search.goodsList.fragment.SearchResultFragment)
                ((androidx.fragment.app.FragmentActivity) result).getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
        return fragment.getPresenter().getBuilder().getDataList();
    }

    /**
     * Depth-first search that returns the first EditText under v, or null if there is none.
     */
    private static android.view.View findEdit(android.view.View v) {
        if (v instanceof EditText) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void storeSearchShowsOnlyThatStoresGoods() {
        // A storeId in the route opens StoreSearchResultActivity, and an empty keyword lists that
        // store's goods.
        Nav.from(host).to("/SearchResult?storeId=3002&keyword=");
        Activity result = next(host);
        assertEquals(StoreSearchResultActivity.class, result.getClass());
        waitFor(result, "store goods", () -> shows(result, "Little Steps Cotton Bodysuit"));
        assertTrue(!shows(result, "Sunny Gold Infant Formula 800g"));
    }

    @Test
    public void freeShippingListCountsTowardTheThreshold() {
        // The filter options are JSON and are URI-encoded so braces, quotes and commas survive in
        // the query string.
        Nav.from(host).to("/FreeshippingList?filterOptionList=" + android.net.Uri.encode("[{\"optionCode\":\"activity_7101\",\"optionValue\":\"7101\"},{\"optionCode\":\"supplier_3001\",\"optionValue\":\"3001\"}]"));
        Activity list = next(host);
        assertEquals(StoreFreeShippingActivity.class, list.getClass());
        waitFor(list, "goods and progress", () -> shows(list, "Sunny Gold Infant Formula 800g") && shows(list, "再买1件即可包邮"));
        // the bar's texts lie beside the cart glyph's badge frame, not under it, and end before 去购物车
        android.view.View badged = (android.view.View) list.findViewById(R.id.fl_operation).getParent();
        android.view.View total = list.findViewById(R.id.tv_total_condition), info = list.findViewById(R.id.tv_free_ship_info);
        assertTrue(total.getLeft() >= badged.getRight() && info.getLeft() >= badged.getRight()
                && total.getRight() <= list.findViewById(R.id.tv_go_shop_cart).getLeft());

        // Every cart entry with cartId 9001 must have count 2 before anything is added.
        for (JsonElement e : session.server.store.where("cart", "cartId", "9001")) {
            assertEquals(2, e.getAsJsonObject().get("count").getAsInt());
        }

        // "+" on a single-SKU row adds it straight to the cart and the bar follows
        android.view.View row = text(list.getWindow().getDecorView(), "Sunny Follow-on Formula 800g");
        while (row.findViewById(R.id.add_cart_layout) == null) row = (android.view.View) row.getParent();
        row.findViewById(R.id.add_cart_layout).performClick();
        waitFor(list, "the bar after the add", () -> shows(list, "已满足包邮"));
        // After the add there must be exactly one cart entry with skuId 500021.
        assertEquals(1, session.server.store.where("cart", "skuId", "500021").size());

        // the 车 popup lists both cart lines, one under the other
        list.findViewById(R.id.icon_operation).performClick();
        android.view.ViewGroup rows = list.findViewById(R.id.rv_free_sipping);
        // Waits until the popup list has two children, then checks that the second starts below
        // the first and ends inside the list.
        waitFor(list, "both cart lines in the popup", () -> rows.getChildCount() == 2);
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom() && rows.getChildAt(1).getBottom() <= rows.getHeight());
    }
}
