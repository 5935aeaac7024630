/*
 * Shows a paged list of after-sale orders, either refunds or exchanges, chosen by the businessType
 * argument. initQueryAfterSaleOrderList starts the first load, and pull-to-refresh and load-more
 * call the presenter with the same trade id. Results come back through showOrderList and
 * displayError, which record the current page and the load-more flag that decides between
 * appending and replacing. A click records the refund number and row position; on the next resume,
 * a refund row is queried again and patched in place through refreshItem.
 */
package com.yt.mall.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.refresh.SmartRefreshLayout;
import com.refresh.api.RefreshLayout;
import com.refresh.listener.SimpleMultiPurposeListener;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.order.adapter.AfterSaleOrderAdapter;
import com.yt.mall.order.model.SaleOrderModel;
import com.yt.utils.CollectionUtil;

import java.util.List;

public class RefundOrderFragment extends BaseFragment implements ShopOrderContract.RefundView {

    private static final String ARG_BUSINESS_TYPE = "businessType";
    /**
     * Refund is also the fallback when no arguments were set, because getBusinessType defaults to
     * 0.
     */
    static final int BUSINESS_TYPE_REFUND= 0;
    static final int BUSINESS_TYPE_EXCHANGE_GOODS= 1;

    private ShopOrderContract.Presenter mPresenter;
    RecyclerView mOrderRv;
    int mCurrentShowType;
    /**
     * Page number of the last result received, starting at 1; load-more requests mCurrentPage + 1.
     */
    int mCurrentPage = 1;
    AfterSaleOrderAdapter mAdapter;
    SmartRefreshLayout refreshLayout;
    boolean isLoadMore = false;
    /**
     * -1 means no clicked row is waiting to be re-queried on resume.
     */
    int itemClickPosition = -1;
    String itemClickRefundNum;
    /**
     * Kept so that pull-to-refresh and load-more query the same trade as the first load.
     */
    String mTradeId;

    public static RefundOrderFragment getInstance(int businessType) {
        RefundOrderFragment fragment = new RefundOrderFragment();
        Bundle bundle = new Bundle();
        // The type is stored in the fragment arguments rather than a field, so getBusinessType can
        // still read it after the fragment is recreated.
        bundle.putInt(ARG_BUSINESS_TYPE, businessType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(ShopOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.order_refund_fragment_shop_order;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mOrderRv = contentView.findViewById(R.id.order_list);
        mOrderRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mOrderRv.setTag(R.id.tag_supernova_ignore, Boolean.valueOf(true));

        mAdapter = new AfterSaleOrderAdapter();
        mAdapter.setOnItemClickListener(model -> markCurrentClickItem(model));
        mOrderRv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a ShopOrderActivity, or this cast throws. A new intent reloads the
        // whole list. Otherwise, a row clicked earlier is queried again by refund number, for
        // refunds only.
        if (((ShopOrderActivity) mActivity).isNewIntent()) {
            mPresenter.listPullRefresh();
        } else {
            if (itemClickPosition != -1 && mAdapter.getDataListSize() != 0) {
                if (getBusinessType() == BUSINESS_TYPE_REFUND) {
                    mPresenter.queryRefundOrderByRefundNum(itemClickRefundNum, itemClickPosition);
                }
                // Cleared for both business types, so each click triggers at most one re-query,
                // and exchange clicks are simply dropped.
                itemClickPosition = -1;
            }
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAfterSaleOrderList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreAfterSaleOrderList();
            }
        });
    }

    @Override
    public void showNoNetwork() {

    }

    /**
     * 标记当前点击的订单
     */
    private void markCurrentClickItem(SaleOrderModel model) {
        itemClickRefundNum = model.refundNumber();
        // The position is taken from the adapter at click time; refreshItem later checks it
        // against the list bounds in case the list changed.
        itemClickPosition = mAdapter.getItemPosition(model);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showOrderList(Object orderList, int orderType, int currentPage) {
        // The page is recorded before the null check, so paging advances even if the view has not
        // been built yet.
        mCurrentPage = currentPage;
        if (mOrderRv == null) {
            return;
        }
        List listData = (List) orderList;
        stateLayout.changeState(StateLayout.State.INIT);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // Only orderType 2 updates the adapter; any other type just records mCurrentShowType.
        if (orderType == 2) { //退款、退货
            AfterSaleOrderAdapter adapter = (AfterSaleOrderAdapter) mOrderRv.getAdapter();
            if (adapter != null) {
                if (isLoadMore) {
                    adapter.loadMoreData(listData);
                } else {
                    adapter.setData(listData);
                }
            }
        }
        mCurrentShowType = orderType;
        // isLoadMore is set by loadMoreAfterSaleOrderList and cleared by each result, an error
        // included, and each pull-to-refresh. The next
        // result therefore replaces the list unless another load-more was issued.
        isLoadMore = false;
        // Health type 1 closes the timing event named after the business type with a SUCCESS
        // result.
        if (OrderConstant.INSTANCE.getMOrderHealthType() == 1) {
            String queryTypeName = (getBusinessType() == BUSINESS_TYPE_REFUND ? "queryRefundOrder" : "queryExchangedGoodsList");
            endRecordEvent(queryTypeName, "SUCCESS");
        }
        // An empty page 1 switches to the empty state. An empty later page keeps the rows already
        // shown; for example, an empty page 3 calls displayError with isEmpty false. With health
        // type 1, an empty result records both SUCCESS and an ERROR event.
        if (CollectionUtil.isEmpty(listData)){
            displayError("暂无相关订单", mCurrentPage == 1);
        }
    }


    @Override
    public void displayError(String message, boolean isEmpty) {
        // Cleared here too, so a failed load-more does not make the next refresh append.
        isLoadMore = false;
        // Only when isEmpty is true is the content replaced by the empty state, titled with the
        // message.
        if (isEmpty) {
            stateLayout.setEmptyTitle(message);
            stateLayout.changeState(StateLayout.State.Empty);
        }
        if (OrderConstant.INSTANCE.getMOrderHealthType() == 1) {
            String queryTypeName = (getBusinessType() == BUSINESS_TYPE_REFUND ? "queryRefundOrder" : "queryExchangedGoodsList");
            endRecordEvent(queryTypeName, "ERROR:" + message);
        }
    }

    @Override
    public void refreshItem(int index, JsonObject orderInfo) {
        try {
            // The bounds check skips positions that are stale because the list was reloaded or
            // shortened. The payload 1 asks for a partial rebind of that row only.
            if (index >= 0 && index < mAdapter.getDataListSize()) {
                mAdapter.getItem(index).updateItemData(orderInfo);
                mAdapter.notifyItemChanged(index, Integer.valueOf(1));
            }
        } catch (Exception e) {
        }
    }

    /**
     * get business type from arguments
     *
     * @return business type
     */
    public int getBusinessType() {
        Bundle arguments = getArguments();
        // Returns 0, meaning refund, when no arguments are set or the key is missing.
        return arguments != null ? arguments.getInt(ARG_BUSINESS_TYPE, 0) : 0;
    }

    /**
     * With a non-empty tradeId, refunds load through queryRefundOrderById. The exchange list
     * ignores tradeId.
     */
    public void initQueryAfterSaleOrderList(String tradeId) {
        mTradeId = tradeId;
        int businessType = getBusinessType();
        if (businessType == BUSINESS_TYPE_REFUND) {
            //直接进入售后详情
            if (!TextUtils.isEmpty(tradeId)) {
                // Loads with the loading indicator shown; refresh and load-more later pass false.
                mPresenter.queryRefundOrderById(true, 1, "", tradeId);
            } else {
                mPresenter.queryRefundOrder(true, 1, "");
            }
        } else if (businessType == BUSINESS_TYPE_EXCHANGE_GOODS) {
            mPresenter.queryExchangedGoodsList(true, 1);
        }
    }

    /**
     * Pull-to-refresh always reloads page 1, of the same trade id's refunds, without the loading
     * indicator, and the result replaces the list.
     */
    private void refreshAfterSaleOrderList() {
        // Cleared first, so a refresh started while a load-more is pending replaces the list
        // rather than appending to it.
        isLoadMore = false;
        int businessType = getBusinessType();
        if (businessType == BUSINESS_TYPE_REFUND) {
            if (!TextUtils.isEmpty(mTradeId)) {
                mPresenter.queryRefundOrderById(false, 1, "", mTradeId);
            } else {
                mPresenter.queryRefundOrder(false, 1, "");
            }
        } else if (businessType == BUSINESS_TYPE_EXCHANGE_GOODS) {
            mPresenter.queryExchangedGoodsList(false, 1);
        }
    }

    private void loadMoreAfterSaleOrderList() {
        int businessType = getBusinessType();
        int totalPage;
        if (businessType == BUSINESS_TYPE_REFUND) {
            // The total page count comes from the presenter's last response, which requires
            // mPresenter to be a ShopOrderPresenter. Every type other than refund reads the
            // exchange total.
            totalPage = ((ShopOrderPresenter) mPresenter).getRefundOrderTotalPage();
        } else {
            totalPage = ((ShopOrderPresenter) mPresenter).getExchangedOrderTotalpage();
        }
        // For example, with mCurrentPage 2 and totalPage 3, page 3 is requested and isLoadMore is
        // set; with mCurrentPage 3, no request is made and the footer stops with no more data.
        if ((mCurrentPage) < totalPage) {
            if (businessType == BUSINESS_TYPE_REFUND) {
                if (!TextUtils.isEmpty(mTradeId)) {
                    mPresenter.queryRefundOrderById(false, mCurrentPage + 1, "", mTradeId);
                } else {
                    mPresenter.queryRefundOrder(false, mCurrentPage + 1, "");
                }
            } else if (businessType == BUSINESS_TYPE_EXCHANGE_GOODS) {
                mPresenter.queryExchangedGoodsList(false, mCurrentPage + 1);
            }
            isLoadMore = true;
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // autoRefresh fires the onRefresh listener set in initListener, so a retry reruns
        // refreshAfterSaleOrderList.
        refreshLayout.autoRefresh();
    }
}
