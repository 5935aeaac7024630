/*
 * Shows a recommended-goods section made of a title, a status layout for content or error, and a
 * three-column grid fed by a OneAdapter of RecommendItemHolder cells. onBindData hands the
 * adapter, item view and a callback to the module data. The callback reruns RequestTask on refresh
 * and switches the status layout between error and content. RequestTask loads up to 20 goods for
 * the module's item and store ids and writes either the list or an error flag back into the module
 * data. Retry from the status layout also goes through RequestTask, using the holder's current
 * data.
 */
package cn.zalrerio.detail.template;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.widget.DetailStatusLayout;

import com.zalrerio.holder.OneAdapter;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MallRecommendModuleData;
import com.zalrerio.paging.data.ILoadDataCallback;
import com.yt.mall.recommend.goods.RecommendGoodsDataRepository;
import com.yt.mall.recommend.goods.model.RecommendGoodsModel;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendT extends DetailHolder<MallRecommendModuleData> {

    private TextView title;

    private DetailStatusLayout statusLayout;

    private OneAdapter<RecommendGoodsModel> adapter;

    public RecommendT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        title = itemView.findViewById(R.id.title);
        statusLayout = itemView.findViewById(R.id.statusLayout);
        statusLayout.setOnRetryListener(new DetailStatusLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                if (isNullableData()) return;
                RequestTask.run(getData());
            }
        });

        RecyclerView gridList = itemView.findViewById(R.id.gridList);
        // Nested scrolling is off so the grid moves with the outer page instead of scrolling on
        // its own.
        gridList.setNestedScrollingEnabled(false);

        // The gap is split across three columns so every cell gives up the same width. With
        // spacing 9px, column 0 gets left 0 and right 6, column 1 gets left 3 and right 3, and
        // column 2 gets left 6 and right 0. Each cell then loses 6px, and each gap between
        // neighbours totals 9px.
        final int spacing = (int) DisplayKt.getDp(4.5);
        gridList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int index = layoutParams.getViewLayoutPosition();

                int column = index % 3;
                outRect.left = column * spacing / 3;
                outRect.right = spacing - (column + 1) * spacing / 3;
                // Every row after the first, starting at index 3, gets a 12dp top gap.
                if (index >= 3) {
                    outRect.top = (int) DisplayKt.getDp(12);
                }
            }
        });
        adapter = new OneAdapter<>();
        adapter.register(RecommendGoodsModel.class, RecommendItemHolder.class, R.layout.item_recommend_goods);
        gridList.swapAdapter(adapter, false);
    }

    @Override
    protected void onBindData(DetailModule<MallRecommendModuleData> data) {
        // Without data the title is cleared and the grid emptied, so a recycled holder shows no
        // stale goods.
        if (isNullableData()) {
            title.setText("");
            adapter.notifyDataSetChanged(new ArrayList<RecommendGoodsModel>());
            return;
        }

        title.setText(data.getTitle());

        // The callback captures the module bound now, so onRefresh requests for this module even
        // if it fires later.
        data.getData().setTag(itemView, adapter, new MallRecommendModuleData.Callback() {

            @Override
            public void onRefresh() {
                RequestTask.run(data);
            }

            @Override
            public void onStatus(boolean error) {
                if (error) {
                    statusLayout.showEmpty(DetailStatusLayout.EmptyData.newInstance()
                            .errorMsg("推荐出错了~~~")
                            .showBack(false));
                } else {
                    statusLayout.show(DetailStatusLayout.State.CONTENT);
                }
            }
        });
    }

    static class RequestTask {
        static void run(final DetailModule<MallRecommendModuleData> data) {
            if (data == null) return;
            BaseInfo baseInfo = data.getBaseInfo();
            if (baseInfo == null) return;
            final MallRecommendModuleData dataData = data.getData();
            // The module is marked as requested before the asynchronous load starts.
            dataData.setHasRequest(true);

            new RecommendGoodsDataRepository(false, "", "",
                    false, null,
                    145,
                    String.valueOf(baseInfo.getItemId()),
                    String.valueOf(baseInfo.getStoreId()), null).getData(20, new ILoadDataCallback<String, RecommendGoodsModel>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String pageContext, List<? extends RecommendGoodsModel> models, Boolean isFirstQueryData, Boolean hasMore) {
                    // A null or empty result is treated as an error, the same as onError.
                    if (ArrayUtils.isEmpty(models)) {
                        dataData.setError(true);
                    } else {
                        dataData.setError(false);
                        // The results are copied into a new ArrayList before being stored.
                        dataData.setItemList(new ArrayList<RecommendGoodsModel>(models));
                    }
                }

                @Override
                public void onError(String error) {
                    dataData.setError(true);
                }
            });
        }
    }
}
