/*
 * Renders a store's recommended-products module as a grid of goods plus a title and a "see more"
 * link. initView builds the grid spacing, adapter and link click once; onBindData fills the title
 * and button text and swaps in a new item list only when it differs from the adapter's current
 * one. The click reads the store id from the bound module at tap time, so it follows whatever data
 * was bound last.
 */
package cn.zalrerio.detail.template;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.detail.R;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.model2.StoreRecommendItem;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.StoreRecommendModuleData;
import com.zalrerio.nav.Nav;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * desc   : 适用 店铺推荐 相关商品模块
 */
public class StoreRecommendT extends DetailHolder<StoreRecommendModuleData> {

    /**
     * Created once in initView; onBindData compares against its current list to avoid needless
     * refreshes.
     */
    private OneAdapter<StoreRecommendItem> adapter;
    private TextView title;
    private TextView seeMore;

    public StoreRecommendT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        title = itemView.findViewById(R.id.title);
        seeMore = itemView.findViewById(R.id.see_more);

        RecyclerView recyclerView = itemView.findViewById(R.id.gridList);
        // Turns off the inner list's own nested scrolling, leaving scroll handling to the
        // enclosing detail page.
        recyclerView.setNestedScrollingEnabled(false);
        final int spacing = (int) DisplayKt.getDp(4.5d);
        // Spreads the horizontal gap evenly over three items per row, so every item loses the same
        // width. With spacing 9 px: column 0 gets left 0, right 6; column 1 gets 3 and 3; column 2
        // gets 6 and 0. Each adjacent gap is then 6+3 or 3+6, which is 9.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int column = position % 3;
                outRect.left = spacing * column / 3;
                outRect.right = spacing - (column + 1) * spacing / 3;
                // Only items from the fourth on (rows after the first) get the top gap, so the
                // first row sits flush with the header.
                if (position >= 3) {
                    outRect.top = (int) DisplayKt.getDp(12);
                }
            }

        });

        adapter = new OneAdapter<StoreRecommendItem>();
        adapter.register(StoreRecommendItem.class, StoreRecommendItemHolder.class, R.layout.item_recommend_goods);
        recyclerView.swapAdapter(adapter, false);

        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Ignores taps when nothing is bound, since the store id below would be
                // unavailable.
                if (isNullableData()) return;

                BaseInfo baseInfo = getData().getBaseInfo();
                // Opens the store page on its third tab (tab index 2) for the bound store.
                Nav.from(getContext()).to(String.format(Locale.getDefault(), "hipacapp://mall/SupplierShop?storeId=%d&tabIndex=2", baseInfo.getStoreId()));
            }
        });

    }

    @Override
    protected void onBindData(DetailModule<StoreRecommendModuleData> bean) {
        // Clears the texts and empties the grid so a reused holder does not show the previous
        // module.
        if (isNullableData()) {
            title.setText("");
            seeMore.setText("");
            adapter.notifyDataSetChanged(new ArrayList<StoreRecommendItem>());
        } else {
            title.setText(bean.getTitle());
            seeMore.setText(bean.getData().getButtonText());
            // Skips the refresh when the new list matches the adapter's, avoiding a full grid
            // rebind on each bind.
            if (needRefresh(bean.getData().getItemList(), adapter.getDataList())) {
                adapter.notifyDataSetChanged(bean.getData().getItemList());
            }
            // Binds the tracking pill to the "see more" view.
            RedPillExtensionsKt.bind(getData().getData().getRedPill(), seeMore);
        }
    }

    /**
     * Returns false when both lists are empty, true when only one is empty or their sizes differ,
     * and otherwise compares items pairwise with equals, returning true at the first mismatch.
     */
    private boolean needRefresh(List<StoreRecommendItem> newList, List<StoreRecommendItem> oldList) {
        if (ArrayUtils.isEmpty(newList) && ArrayUtils.isEmpty(oldList)) {
            return false;
        } else if (ArrayUtils.isEmpty(newList) || ArrayUtils.isEmpty(oldList) || newList.size() != oldList.size()) {
            return true;
        }

        for (int index = 0; index < newList.size(); index++) {
            StoreRecommendItem newItem = newList.get(index);
            StoreRecommendItem oldItem = oldList.get(index);
            if (!newItem.equals(oldItem)) {
                return true;
            }
        }
        return false;
    }

}
