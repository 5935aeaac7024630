/*
 * Requests goods search results and recommended items from remote endpoints and reports them
 * through a ResultCallback. getGoodsList sends paging, sort, filter, keyword and attribute
 * parameters. getRecommendData sends a recommend type with a fixed sortType. Both run callbacks on
 * the main thread and pass either the unwrapped data or a DataException: DATA_NULL when the
 * response or its data is null, and a converted error on failure. Only getGoodsList calls
 * cancelRequestOnStop with an owner.
 */
package com.zalrerio.search.goodsList;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonArray;
import com.zalrerio.search.goodsList.model.GoodsListData;
import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.yt.framework.repository.ConfusionSign;
import com.yt.framework.repository.DataException;
import com.yt.framework.repository.ResultCallback;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class GoodsListRemoteDataSource implements GoodsListRepository, ConfusionSign {

    @Override
    public void getGoodsList(int pageNo, int pageSize, int sortType,
                             Integer sortOrder, Integer flashBuyPageNo, Integer flashBuyTotalCount,
                             String itemStyle, String itemSearchTypes, String cateIds,
                             String brandIds, String keyWord, String tags,
                             JsonArray optionValueList,
                             LifecycleOwner owner,
                             final ResultCallback<GoodsListData> callback) {
        // pageNo, pageSize and sortType are primitives and cannot be null. sortOrder, itemStyle
        // and optionValueList go through addNullableData. The remaining Strings and the two boxed
        // flash-buy counts go through addNonNullableData.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.item.searchItemListWithAttributes.app")
                .onMainThread()
                .cancelRequestOnStop(owner)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", pageSize)
                .addNonNullableData("sortType", sortType)
                .addNullableData("itemStyle", itemStyle)
                .addNonNullableData("itemSearchTypes", itemSearchTypes)
                .addNonNullableData("cateIds", cateIds)
                .addNonNullableData("brandIds", brandIds)
                .addNonNullableData("keyWord", keyWord)
                .addNonNullableData("tags", tags)
                .addNonNullableData("flashBuyPageNo", flashBuyPageNo)
                .addNonNullableData("flashBuyTotalCount", flashBuyTotalCount)
                .addNullableData("optionValueList", optionValueList)
                .addNullableData("sortOrder", sortOrder)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<GoodsListData>>() {
            @Override
            public void onSuccess(BaseResponse<GoodsListData> goodsListDataBaseResponse, boolean isFinish) {
                // A null response or null data reaches the callback as DATA_NULL rather than as
                // null data.
                if(goodsListDataBaseResponse != null && goodsListDataBaseResponse.data != null){
                    callback.onDataLoaded(goodsListDataBaseResponse.data);
                }else {
                    callback.onDataNotAvailable(DataException.DATA_NULL());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failures are converted to a DataException before reaching the caller.
                callback.onDataNotAvailable(DataException.convert(throwable));
            }
        });
    }

    @Override
    public void getRecommendData(int recommendType, final ResultCallback<RecommendItemData> callback) {
        // This request has no cancelRequestOnStop call and no lifecycle owner parameter; sortType
        // is fixed at 2 and only recommendType comes from the caller.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.4/mall.item.recommendItem.app")
                .onMainThread()
                .addNonNullableData("sortType", 2)
                .addNonNullableData("recommendType", recommendType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<RecommendItemData>>() {
                    @Override
                    public void onSuccess(BaseResponse<RecommendItemData> data, boolean isFinish) {
                        // A missing payload is reported as DATA_NULL, matching getGoodsList.
                        if(data != null && data.data != null){
                            callback.onDataLoaded(data.data);
                        }else {
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onDataNotAvailable(DataException.convert(throwable));
                    }
                });
    }
}
