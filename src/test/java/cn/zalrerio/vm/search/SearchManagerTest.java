/*
 * Drives a SearchManager attached to a plain activity, with the keyword, sort, side-panel and
 * open-side layouts inflated and bound. A CONTENT-scope ActionConsumer records every action
 * passing through the chain before forwarding it. Tests feed SearchAction.Update lists, tap rows
 * found by text, call run() so the queued actions reach the main looper, and read the newest
 * recorded Refresh to learn which options the next search would get. CancelFilter actions check
 * which side-panel choices survive when the panel is closed.
 */
package cn.zalrerio.vm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrerio.vm.model.search.FilterOptionVO;
import cn.zalrerio.vm.model.search.KeywordFilter;
import cn.zalrerio.vm.model.search.SearchFilterOptionVO;
import cn.zalrerio.vm.model.search.SearchFilterVO;
import cn.zalrerio.vm.model.search.SortFilter;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The search page's parts (keyword bar, sort tabs, side panel, open-side button) as the result page binds them: what a
 * tap changes and what the next search gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class SearchManagerTest {
    private Activity host;
    private SearchManager manager;
    private final List<SearchAction> seen = new ArrayList<>();
    /**
     * Inflated without a parent and bound to the manager; the tests read and tap them directly.
     */
    private View keyword, sort, side, openSide;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        manager = SearchManager.attach(host);
        LayoutInflater inflater = LayoutInflater.from(host);
        keyword = inflater.inflate(R.layout.item_search_keyword_layout, null);
        sort = inflater.inflate(R.layout.item_search_sort_layout, null);
        side = inflater.inflate(R.layout.item_search_side_layout, null);
        openSide = inflater.inflate(R.layout.item_search_open_side_layout, null);
        manager.bindKeyword(keyword);
        // The sort row is bound with no second argument.
        manager.bindSort(sort, null);
        manager.bindSideFilter(side);
        manager.bindOpenSide(openSide);
        manager.addConsumer(new ActionConsumer() {
            @NotNull
            @Override
            public SearchAction consume(@NotNull Chain chain) {
                // The action is recorded and then handed on unchanged, and the chain's result is
                // returned so later consumers still run.
                seen.add(chain.action());
                return chain.process(chain.action());
            }

            @NotNull
            @Override
            public ActionScope actionScope() {
                return ActionScope.CONTENT;
            }

            @Override
            public SearchManager searchManager() {
                return manager;
            }
        });
    }

    /** Lets the action queue's thread hand the actions to the main looper, and runs them. */
    private void run() {
        // Ten rounds of a 20 ms sleep followed by idling the main looper, about 200 ms in all.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SearchAction.Refresh lastRefresh() {
        // Scans from the end, so the newest Refresh wins; null when none has been seen.
        for (int i = seen.size() - 1; i >= 0; i--) if (seen.get(i) instanceof SearchAction.Refresh) return (SearchAction.Refresh) seen.get(i);
        return null;
    }

    private static List<String> codes(List<? extends FilterOptionVO> options) {
        List<String> out = new ArrayList<>();
        // A null list gives an empty result; each option is written as code=value, for example
        // "brand=" followed by the brand name.
        if (options != null) for (FilterOptionVO o : options) out.add(o.getOptionCode() + "=" + o.getOptionValue());
        return out;
    }

    private static TextView child(View row, String text) {
        ViewGroup g = (ViewGroup) row;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            // Depth-first search with a prefix match, because tab labels carry a trailing arrow
            // such as "价格↑".
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
            if (v instanceof ViewGroup) {
                TextView t = child(v, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Each option string is split at "=": "android_native_sort_price_desc_-1=4" gives the code
     * "android_native_sort_price_desc_-1" and the value "4". Only the first option is checked, and
     * only when the tab itself is checked.
     */
    private static SortFilter sort(String name, String code, boolean checked, String... optionCodes) {
        SearchFilterVO f = new SearchFilterVO();
        f.setFilterCode(code);
        f.setFilterName(name);
        f.setFilterType("radio");
        f.setChecked(checked);
        List<SearchFilterOptionVO> options = new ArrayList<>();
        for (String c : optionCodes) {
            SearchFilterOptionVO o = new SearchFilterOptionVO();
            o.setOptionCode(c.split("=")[0]);
            o.setOptionValue(c.split("=")[1]);
            o.setOptionChecked(checked && options.isEmpty());
            options.add(o);
        }
        f.setOptionList(options);
        return new SortFilter(f);
    }

    @Test
    public void sortTabsChooseOneAndPriceSwitchesDirection() {
        // Three radio tabs, popularity checked; the price tab has an ascending and a descending
        // option, both with value 4.
        manager.addAction(new SearchAction.Update(Arrays.asList(
                sort("人气", "android_native_sort_popularity", true, "android_native_sort_popularity3=3"),
                sort("销量", "android_native_sort_sales", false, "android_native_sort_sales2=2"),
                sort("价格", "android_native_sort_price", false, "android_native_sort_price_asc_1=4", "android_native_sort_price_desc_-1=4")),
                ActionScope.SORT, null));
        run();
        child(sort, "价格").performClick();
        run();
        // The first price tap sends the ascending option and shows an up arrow; the second sends
        // the descending one.
        assertEquals(Collections.singletonList("android_native_sort_price_asc_1=4"), codes(lastRefresh().getOptionList(ActionScope.SORT)));
        assertTrue(child(sort, "价格").getText().toString().endsWith("↑"));

        child(sort, "价格").performClick();
        run();
        assertEquals(Collections.singletonList("android_native_sort_price_desc_-1=4"), codes(lastRefresh().getOptionList(ActionScope.SORT)));

        child(sort, "销量").performClick();
        run();
        assertEquals(Collections.singletonList("android_native_sort_sales2=2"), codes(lastRefresh().getOptionList(ActionScope.SORT)));
        // Choosing another tab sends only that tab's option and returns the price label to its
        // two-way arrow.
        assertTrue(child(sort, "价格").getText().toString().endsWith("↕"));
    }

    @Test
    public void keywordChipRemovesItsWordAndSearchesAgain() {
        SearchFilterVO words = new SearchFilterVO();
        // Two keyword chips; each KeywordFilter's code is "keyword", as the expected refresh below
        // shows.
        words.setOptionList(new ArrayList<>(Arrays.asList(new KeywordFilter("Sunny"), new KeywordFilter("Formula"))));
        manager.addAction(new SearchAction.Update(Collections.singletonList(words), ActionScope.KEYWORD, null));
        run();
        child(keyword, "Sunny").performClick();
        run();
        // Tapping a chip drops its word from the next search, leaving only the other word, and
        // removes the chip from the bar.
        assertEquals(Collections.singletonList("keyword=Formula"), codes(lastRefresh().getOptionList(ActionScope.KEYWORD)));
        assertNull(child(keyword, "Sunny"));
    }

    /**
     * One checkbox filter whose two options share the code "brand" and differ only in value and
     * name.
     */
    private static SearchFilterVO brands() {
        SearchFilterVO f = new SearchFilterVO();
        f.setFilterCode("brand");
        f.setFilterName("品牌");
        f.setFilterType("checkbox");
        List<SearchFilterOptionVO> options = new ArrayList<>();
        for (String b : new String[]{"Sunny", "SoftDry"}) {
            SearchFilterOptionVO o = new SearchFilterOptionVO();
            o.setOptionCode("brand");
            o.setOptionValue(b);
            o.setOptionName(b);
            options.add(o);
        }
        f.setOptionList(options);
        return f;
    }

    @Test
    public void sidePanelKeepsOnlyConfirmedChoices() {
        List<SearchFilterVO> filters = Collections.singletonList(brands());
        // The same list is given to both scopes; the open-side button becomes visible once it has
        // filters.
        manager.addAction(new SearchAction.Update(filters, ActionScope.OPEN_SIDE, null));
        manager.addAction(new SearchAction.Update(filters, ActionScope.SIDE, null));
        run();
        assertEquals(View.VISIBLE, openSide.getVisibility());

        child(side, "Sunny").performClick();
        run();
        // A tap marks the option checked on the shared value object at once, before any confirm.
        assertTrue(filters.get(0).getOptionList().get(0).isOptionChecked());
        // Cancelling with SIDE or TOP undoes the unconfirmed pick.
        manager.addAction(new SearchAction.CancelFilter(ActionScope.SIDE.or(ActionScope.TOP)));
        run();
        assertFalse(filters.get(0).getOptionList().get(0).isOptionChecked());

        child(side, "SoftDry").performClick();
        side.findViewById(R.id.searchSideConfirm).performClick();
        run();
        // Confirming searches with just the second brand and marks the open-side button as
        // selected.
        assertEquals(Collections.singletonList("brand=SoftDry"), codes(lastRefresh().getOptionList(ActionScope.SIDE)));
        assertTrue(openSide.isSelected());
        manager.addAction(new SearchAction.CancelFilter(ActionScope.SIDE));
        run();
        // A choice confirmed before cancelling stays checked.
        assertTrue(filters.get(0).getOptionList().get(1).isOptionChecked());
    }

    @Test
    public void resetIsUndoneWhenThePanelClosesWithoutConfirm() {
        List<SearchFilterVO> filters = Collections.singletonList(brands());
        manager.addAction(new SearchAction.Update(filters, ActionScope.SIDE, null));
        run();
        child(side, "Sunny").performClick();
        side.findViewById(R.id.searchSideConfirm).performClick();
        run();
        // Reset unchecks the confirmed brand only until the panel is closed without a confirm.
        side.findViewById(R.id.searchSideReset).performClick();
        run();
        assertFalse(filters.get(0).getOptionList().get(0).isOptionChecked());
        manager.addAction(new SearchAction.CancelFilter(ActionScope.SIDE.or(ActionScope.TOP)));
        run();
        // Closing without confirm brings back the choice confirmed earlier.
        assertTrue(filters.get(0).getOptionList().get(0).isOptionChecked());
    }
}
