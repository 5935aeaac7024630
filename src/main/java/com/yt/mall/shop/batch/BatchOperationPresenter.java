/*
 * Presenter for the batch screen that sends its network requests and hands the results to the
 * view. getAllCategory fills the category and channel tags from a single response, getBrand loads
 * the brands of one category id, batchOnSale and batchStopSale send the selected filters
 * serialized with Gson, and getLastUpdateTime decides whether the history badge shows. Every
 * request is built with onMainThread and cancelRequestOnStop(mView), so callbacks touch the view
 * on the main thread and are tied to its stop. destroy clears mView, which every callback uses
 * directly.
 */
package com.yt.mall.shop.batch;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.shop.R;
import com.yt.mall.shop.wdgoods.model.ElementTO;
import com.yt.mall.shop.wdgoods.model.FilterModelListResp;
import com.yt.mall.shop.wdgoods.model.FilterModelTo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.utils.GsonSingle;

import java.util.ArrayList;
import java.util.List;

public class BatchOperationPresenter implements BatchOperationContract.Presenter{

    private BatchOperationContract.View mView;
    private static final String TAG = "BatchOperationPresenter";

    public BatchOperationPresenter(BatchOperationContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void getAllCategory() {
        // The loading shown here is hidden in both the success and failure callbacks.
        mView.showLoading(true);
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.c.app.frontFirstCategoryAll")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .propose(new BaseRequest.ResponseCallback<BaseResponse<FilterModelListResp>>() {
                @Override
                public void onSuccess(BaseResponse<FilterModelListResp> resp, boolean b) {
                    mView.hideLoading();
                    // One response carries several models; only the channel and first_category
                    // model codes are used, each sent to its own view method, and any other codes
                    // are ignored.
                    if (resp != null && resp.data != null && resp.data.getFilterModelTOList() != null) {
                        for (FilterModelTo to : resp.data.getFilterModelTOList()) {

                            if ("channel".equals(to.getModelCode()))
                                mView.showAllChannel(to.getElementTOS());
                            else if ("first_category".equals(to.getModelCode()))
                                mView.showAllCategory(to.getElementTOS());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    mView.hideLoading();
                    // A null throwable gives an empty message.
                    mView.showError(throwable != null ? throwable.getMessage() : "");
                }
            });
    }

    @Override
    public void getBrand(int cateId) {
        // No loading indicator; on failure only a toast appears and the brand row stays as the
        // fragment blanked it before the call.
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.c.app.queryBrandByCategoryId")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .addNonNullableData("categoryId", cateId)
            .propose(new BaseRequest.ResponseCallback<BaseResponse<FilterModelListResp>>() {
                @Override
                public void onSuccess(BaseResponse<FilterModelListResp> resp, boolean b) {
                    // The view is always updated, with an empty list when data is missing, and
                    // several brand models are concatenated into one list.
                    List<ElementTO> brandList = new ArrayList<>();
                    if (resp != null && resp.data != null && resp.data.getFilterModelTOList() != null) {
                        for (FilterModelTo to : resp.data.getFilterModelTOList()) {
                            if ("brand".equals(to.getModelCode())) {
                                if (to.getElementTOS() != null)
                                    brandList.addAll(to.getElementTOS());
                            }
                        }
                    }
                    mView.showBrandFromCategory(brandList);

                }

                @Override public void onFailure(Throwable throwable) {
                    ToastUtils.showInCenter(throwable != null ? throwable.getMessage() : "");
                }
            });
    }

    @Override public void batchOnSale(int batchPriceType, int priceValue, List<ElementTO> itemListFilterList) {
        mView.showLoading(true);
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/c.item.batchUpdateSalePrice")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .addNonNullableData("profitType", batchPriceType + 1)
            .addNonNullableData("batchPriceType", batchPriceType)
            .addNonNullableData("priceValue", priceValue)
            .addNonNullableData("itemListFilterList", GsonSingle.gson().toJsonTree(itemListFilterList))
            .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                @Override
                public void onSuccess(BaseResponse<Object> resp, boolean b) {
                    mView.hideLoading();
                    // When b is false only the loading is hidden; the view is not notified, so the
                    // fragment keeps its selections and bottom sheet.
                    if (b)
                        mView.showBatchOnSaleResult(true, AppCoreRuntime.context.getString(R.string.batch_shelf_success));
                }

                @Override public void onFailure(Throwable throwable) {
                    mView.hideLoading();
                    // The failure text falls back to the shelf-failed string only when there is no
                    // throwable.
                    String msg = throwable != null ? throwable.getMessage() : AppCoreRuntime.context.getString(R.string.batch_shelf_failed);
                    mView.showBatchOnSaleResult(false, msg);
                }
            });
    }

    @Override
    public void batchStopSale(List<ElementTO> itemListFilterList) {
        mView.showLoading(true);
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.mall2c.item.batchStopSale")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .addNonNullableData("itemListFilterList", GsonSingle.gson().toJsonTree(itemListFilterList))
            .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                @Override public void onSuccess(BaseResponse<Object> objectBaseResponse, boolean b) {
                    mView.hideLoading();
                    // As in batchOnSale, the view hears of success only when b is true.
                    if (b)
                        mView.showBatchStopSaleResult(true, AppCoreRuntime.context.getString(R.string.batch_obtained_success));
                }

                @Override public void onFailure(Throwable throwable) {
                    mView.hideLoading();
                    // The failure text falls back to the obtained-failed string only when there is
                    // no throwable.
                    String msg = throwable != null ? throwable.getMessage() : AppCoreRuntime.context.getString(R.string.batch_obtained_failed);
                    mView.showBatchStopSaleResult(false, msg);
                }
            });
    }

    @Override public void getLastUpdateTime(long oldTime) {
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/c.item.getLastUpdatePriceTime")
            .onMainThread()
            .cancelRequestOnStop(mView)
            .addNonNullableData("time", oldTime)
            .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                @Override public void onSuccess(BaseResponse<Boolean> resp, boolean b) {
                    // A missing response or missing data leaves the badge unchanged.
                    if (resp != null && resp.data != null) {
                        mView.showHistoryHint(resp.data);
                    }
                }

                // Failures are ignored, so the badge keeps whatever state it had.
                @Override public void onFailure(Throwable throwable) {

                }
            });
    }
}
