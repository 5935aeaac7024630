/*
 * Tests how OneAdapter chooses holders and handles data, using small model and holder classes.
 * Items are registered by class with a holder class and layout, or through a OneToManyLinker that
 * lists holder infos and returns an index for each item. bind creates a holder for a position's
 * view type, binds it and reads back the TextView's text. Other tests check replacing versus
 * appending through notifyDataSetChanged's boolean, and that globalRegister with newHolder yields
 * a holder initialised once across binds.
 */
package com.zalrerio.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * OneAdapter picks each item's holder by the item's class (or through a linker), initialises a
 * holder once before its first bind, and replaces or appends items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneAdapterTest {

    /**
     * top decides which holder the linker test picks.
     */
    static class Goods {
        final String name;
        final boolean top;

        Goods(String name, boolean top) {
            this.name = name;
            this.top = top;
        }
    }

    static class Title {
    }

    /**
     * Has no registration of its own, so its holder must come from the Goods registration.
     */
    static class SpecialGoods extends Goods {
        SpecialGoods(String name) {
            super(name, false);
        }
    }

    /**
     * Casts the item view to TextView, which holds for the simple_list_item_1 layout every
     * registration here uses.
     */
    static class GoodsHolder extends BaseViewHolder<Goods> {
        int initCount;
        TextView text;

        GoodsHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            // Counted so a test can check that initView ran once across two binds.
            initCount++;
            text = (TextView) itemView;
        }

        @Override
        protected void onBindData(Goods data) {
            text.setText(data.name);
        }
    }

    /**
     * Inherits initView, so text is already set when onBindData adds the TOP prefix.
     */
    static class TopGoodsHolder extends GoodsHolder {
        TopGoodsHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindData(Goods data) {
            text.setText("TOP " + data.name);
        }
    }

    static class TitleHolder extends BaseViewHolder<Title> {
        TitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void onBindData(Title data) {
            ((TextView) itemView).setText("title");
        }
    }

    /**
     * Rebuilt in setUp for each test; holders take their context from it.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /**
     * Each call creates a new holder for the view type at position and binds it, so no recycling
     * is involved. Returns the text the holder shows.
     */
    private String bind(OneAdapter<Object> adapter, int position) {
        BaseViewHolder<Object> holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void itemClassChoosesHolderAndSubclassesFallBackToTheirParent() {
        OneAdapter<Object> adapter = new OneAdapter<>();
        adapter.register(Title.class, TitleHolder.class, android.R.layout.simple_list_item_1);
        adapter.register(Goods.class, GoodsHolder.class, android.R.layout.simple_list_item_1);
        adapter.notifyDataSetChanged(Arrays.asList(new Title(), new Goods("milk", false), new SpecialGoods("tea")));

        // Title and Goods get different view types, and SpecialGoods shares the Goods type.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
        assertEquals("title", bind(adapter, 0));
        assertEquals("milk", bind(adapter, 1));
        // tea binds through GoodsHolder, so its name shows without a prefix.
        assertEquals("tea", bind(adapter, 2));
    }

    @Test
    public void linkerChoosesAmongSeveralHolders() {
        OneAdapter<Object> adapter = new OneAdapter<>();
        // One class served by two holders; the order of getHolderInfoList gives the indexes
        // linkHolder returns.
        adapter.register(Goods.class, new OneToManyLinker<Goods>() {
            @Override
            public HolderInfo[] getHolderInfoList() {
                return new HolderInfo[]{
                        HolderInfo.info(GoodsHolder.class, android.R.layout.simple_list_item_1),
                        HolderInfo.info(TopGoodsHolder.class, android.R.layout.simple_list_item_1)};
            }

            @Override
            public int linkHolder(Goods data, int pos) {
                // Items with top set get index 1, TopGoodsHolder; all others get index 0,
                // GoodsHolder.
                return data.top ? 1 : 0;
            }
        });
        adapter.notifyDataSetChanged(Arrays.asList(new Goods("milk", false), new Goods("rice", true)));

        assertEquals("milk", bind(adapter, 0));
        assertEquals("TOP rice", bind(adapter, 1));
    }

    @Test
    public void refreshReplacesAndLoadMoreAppends() {
        OneAdapter<Object> adapter = new OneAdapter<>();
        adapter.register(Goods.class, GoodsHolder.class, android.R.layout.simple_list_item_1);
        Goods milk = new Goods("milk", false);
        Goods rice = new Goods("rice", false);
        Goods tea = new Goods("tea", false);

        // true replaces the list and false appends, so after these two calls the list is milk,
        // rice, tea.
        adapter.notifyDataSetChanged(Arrays.asList(milk, rice), true);
        adapter.notifyDataSetChanged(Collections.singletonList(tea), false);
        assertEquals(Arrays.<Object>asList(milk, rice, tea), adapter.getDataList());

        // true with one item drops the earlier three.
        adapter.notifyDataSetChanged(Collections.singletonList(tea), true);
        assertEquals(Collections.<Object>singletonList(tea), adapter.getDataList());

        // null with refresh leaves zero items rather than failing.
        adapter.notifyDataSetChanged(null, true);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void holderIsInitialisedOnceBeforeItsFirstBind() {
        // Static registration, which newHolder then resolves from the item's class.
        OneAdapter.globalRegister(Goods.class, GoodsHolder.class, android.R.layout.simple_list_item_1);
        GoodsHolder holder = (GoodsHolder) OneAdapter.newHolder(parent, new Goods("milk", false));
        // Two binds: initView runs once and onBindData runs each time, so text and getData both
        // end on rice.
        holder.bindData(new Goods("milk", false));
        holder.bindData(new Goods("rice", false));

        assertEquals(1, holder.initCount);
        assertEquals("rice", holder.text.getText().toString());
        assertEquals("rice", holder.getData().name);
        // Compared by identity: the holder's context is the parent's.
        assertTrue(holder.getContext() == parent.getContext());
    }
}
