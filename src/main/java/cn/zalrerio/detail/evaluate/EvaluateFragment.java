/*
 * Shows the paged evaluation list for one item and acts as the view of EvaluateContract. initView
 * registers on the EventBus, sets up the recycler with one holder and layout per item type,
 * injects the arguments and creates the presenter. initData then starts the first refresh unless
 * the item id is empty. Pull-to-refresh, load-more and tag selection events go to the presenter,
 * which calls back fillData, loadMore, setLoadMoreEnable and the state methods.
 */
package cn.zalrerio.detail.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.evaluate.holder.EvaluateT;
import cn.zalrerio.detail.evaluate.holder.EvaluateTagT;
import cn.zalrerio.detail.evaluate.holder.EvaluateTagVO;
import cn.zalrerio.detail.evaluate.holder.EvaluateTipsT;
import cn.zalrerio.detail.evaluate.holder.EvaluateTipsVO;

import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.detail.EvaluateVO;
import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EvaluateFragment extends BaseFragment implements EvaluateContract.View {

    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_STORE_ID = "storeId";
    public static final String KEY_CONTENT_TYPE = "contentType";

    String itemId;
    String storeId;
    /**
     * Filled by Nav.inject from the arguments; 0 when not supplied.
     */
    int contentType;

    private XRecyclerView listView;
    private OneAdapter<Object> adapter;
    private EvaluateContract.Presenter presenter;

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The guard keeps a second initView on the same instance from registering twice; this
        // pairs with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = view.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new OneAdapter<>();
        // Each item class in the presenter's lists maps to its own holder and layout, so tag rows,
        // evaluations and tips can share one list.
        adapter.register(EvaluateTagVO.class, EvaluateTagT.class, R.layout.item_evaluate_filter);
        adapter.register(EvaluateVO.class, EvaluateT.class, R.layout.item_evaluate);
        adapter.register(EvaluateTipsVO.class, EvaluateTipsT.class, R.layout.item_evaluate_tips);
        listView.setAdapter(adapter);
        // Injection has to run before the presenter is built, because the presenter receives the
        // id fields by value on the next line.
        Nav.inject(this);
        presenter = new EvaluatePresenter(this, itemId, storeId, contentType);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
    }

    @Override
    public void initData() {
        // No request is made without an item id; the error text is shown in the empty state
        // instead.
        if (TextUtils.isEmpty(itemId)) {
            showError("空的商品ID");
            return;
        }
        presenter.refresh();
    }

    @Override
    public void fillData(List<Object> data) {
        // Moves the state layout back to INIT, leaving any earlier empty or no-network state,
        // before handing the list to the adapter; loadMore below differs only in the flag and in
        // not touching the state layout.
        stateLayout.changeState(StateLayout.State.INIT);
        adapter.notifyDataSetChanged(data, true);
    }

    @Override
    public void loadMore(List<Object> data) {
        adapter.notifyDataSetChanged(data, false);
    }

    @Subscribe
    public void onEvent(EvaluateContract.SelectTagEvent event) {
        presenter.selectTag(event.tag);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        listView.setLoadingMoreEnabled(enable);
    }

    @Override
    public void hideLoading() {
        // Both the refresh and the load-more indicators are ended, since the same call closes
        // whichever request was running.
        super.hideLoading();
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void setPresenter(EvaluateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // Empty data reuses the error state with a fixed message.
        showError("暂无数据");
    }

    @Override
    public void showError(String error) {
        stateLayout.setEmptyTitle(error);
        stateLayout.changeState(StateLayout.State.Empty);
    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }
}
