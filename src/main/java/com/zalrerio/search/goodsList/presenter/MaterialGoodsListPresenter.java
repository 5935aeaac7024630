/*
 * Pages through the items of one material by calling a remote query and handing the accumulated
 * list to a view. refreshList resets to page 1, and loadMore advances the page; both lead into
 * queryMaterialItems, whose success callback updates the page counters from the response. The
 * isLoadMore flag is set by whichever of the two ran last. It decides whether the list is cleared
 * before a request and whether a failed request rolls the page number back.
 */
package com.zalrerio.search.goodsList.presenter;

import com.zalrerio.model.search.IGoodsItem;
import com.zalrerio.search.R;
import com.zalrerio.search.goodsList.contract.SpecialGoodsListContract;
import com.zalrerio.search.goodsList.model.MaterialGoodsListData;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialGoodsListPresenter implements SpecialGoodsListContract.Presenter {
    /**
     * Page to request next; starts at 1 and is overwritten by the page number the server returns.
     */
    private int pageNo = 1;
    /**
     * Total page count from the last successful response. It stays 0 until then, so a loadMore
     * before any success only resets the view: pageNo 2 is not <= 0.
     */
    private int totalPage;

    private SpecialGoodsListContract.MaterialGoodsView mView;
    private boolean isLoadMore;
    /**
     * Items from every page loaded since the last refresh; this same list is handed to renderList
     * each time.
     */
    private List<IGoodsItem> goodsItemList = new ArrayList<>();

    public MaterialGoodsListPresenter(SpecialGoodsListContract.MaterialGoodsView view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void queryMaterialItems() {
        // Only a fresh query shows the loading state and drops earlier pages; a load-more appends
        // to them.
        if (!isLoadMore) {
            mView.showLoading(true);
            goodsItemList.clear();
        }
        long materialId = mView.getMaterialId();
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.material.queryMaterialItems")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("materialId", materialId)
                .addNonNullableData("pageNo", pageNo)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MaterialGoodsListData>>() {
                    @Override
                    public void onSuccess(BaseResponse<MaterialGoodsListData> response, boolean fromCache) {
                        if (response == null || response.data == null) {
                            mView.hideLoading();
                            mView.showError(ResourceUtil.getString(R.string.error_goods_list));
                            return;
                        }
                        mView.reset();
                        totalPage = response.data.totalPage;
                        // Uses the server's page number, so the next loadMore increments from that
                        // value rather than the requested one.
                        pageNo = response.data.pageNo;

                        if (response.data.itemList != null) {
                            goodsItemList.addAll(response.data.itemList);
                        }

                        // An empty accumulated list, such as a first page with no items, shows the
                        // error text instead of rendering an empty list.
                        if (goodsItemList == null || goodsItemList.size() == 0) {
                            mView.showError(ResourceUtil.getString(R.string.error_goods_list));
                        } else {
                            mView.renderList(goodsItemList);
                        }

                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Undoes the increment made by loadMore so a retry asks for the same page;
                        // e.g. a failed request for page 3 sets pageNo back to 2.
                        if (isLoadMore) {
                            pageNo--;
                        }
                        mView.hideLoading();
                        mView.showError(throwable.toString());
                    }
                });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        if (mView == null) {
            return;
        }
        // Pre-increment: with totalPage 3 and pageNo 3, pageNo becomes 4, no request is sent and
        // the view is only reset; a refresh later sets it back to 1.
        if (++pageNo <= totalPage) {
            queryMaterialItems();
        } else {
            mView.reset();
        }

    }

    @Override
    public void refreshList() {
        isLoadMore = false;
        if (mView == null) {
            return;
        }
        pageNo = 1;

        queryMaterialItems();
    }
}
