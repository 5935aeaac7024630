/*
 * Runs one material page query with every filter and paging value supplied by the caller, then
 * hands the response to the view, keeping no paging state of its own. Combination ids are copied
 * into a JSON array before the request. The request runs on the main thread and is tied to the
 * view's lifetime. On success the data is rendered and a statistics event may be reported, and
 * loading is hidden on both success and failure.
 */
package com.zalrerio.material.presenter;

import com.google.gson.JsonArray;
import com.zalrerio.material.MaterialContract;
import com.zalrerio.material.midplatform.MaterialPlatform;
import com.zalrerio.material.model.MaterialInfo2;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.util.ArrayUtils;
import com.yt.util.NetworkUtil;

import java.util.List;

public class MaterialPresenter implements MaterialContract.MaterialPresenter {
    private MaterialContract.MaterialView view;

    public MaterialPresenter(MaterialContract.MaterialView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchMaterialInfos(Integer tabType, Integer tabStatus,
                                   List<String> combIds, Integer materialLabel,
                                   String materialTextLike,
                                   Long itemId,
                                   Long tagId,
                                   Integer isRecommend,
                                   int pageNo, int pageSize) {
        // Offline returns before showLoading, so there is no loading state to hide.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork();
            return;
        }
        // A null or empty combIds still sends an empty array.
        JsonArray array = new JsonArray();
        if (!ArrayUtils.isEmpty(combIds)) {
            for (String cid : combIds) {
                array.add(cid);
            }
        }
        view.showLoading(false);
        // itemId must be non-null because it is unboxed to compare with 0; a value of 0 is sent as
        // null.
        ZalrerioRequestHelper.createHopRequest()
                .api(MaterialPlatform.getInstance().getApi().queryMaterialPage())
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("tabType", tabType)
                .addNonNullableData("tabStatus", tabStatus)
                .addNonNullableData("combIds", array)
                .addNonNullableData("materialLabel", materialLabel)
                .addNonNullableData("materialTextLike", materialTextLike)
                .addNonNullableData("itemId", itemId == 0 ? null: itemId)
                .addNonNullableData("tagId", tagId)
                .addNonNullableData("isRecommend", isRecommend)
                .addNullableData("pageNo", pageNo)
                .addNullableData("pageSize", pageSize)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MaterialInfo2>>() {
                    @Override
                    public void onSuccess(BaseResponse<MaterialInfo2> response, boolean isCache) {
                        // A null response or null data skips rendering but still hides loading.
                        if (response != null && response.data != null) {
                            view.renderData(response.data);
                            // The statistics event is sent only when the response carries
                            // searchResultRedPill, using its fields with "001".
                            if (response.data.searchResultRedPill != null) {
                                RedpilStatisticsHandler.customPageAreaEvent(response.data.searchResultRedPill.uttl, "001",
                                        response.data.searchResultRedPill.utrp, response.data.searchResultRedPill.extendFields);
                            }
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A null throwable skips the message and only hides loading.
                        if (e != null) {
                            view.showError(e.getMessage());
                        }
                        view.hideLoading();
                    }
                });
    }


    @Override
    public void destroy() {

    }
}
