/*
 * Loads paged flash-buy activity lists for a view, filtered by the view's category, brand, keyword
 * and supplier values. initProductsList fetches page 1 and replaces the list, and
 * loadMoreProductsList fetches the page in curPage and appends it. Both send their results back
 * through the view's setter methods. The two share curPage, totalPage, keyWords and
 * lastRequestPara: a successful first load sets totalPage and advances curPage, and later
 * load-more calls reuse the keyWords stored by the last first load. Each callback first checks
 * that the view is still valid.
 */
package cn.zalrerio.biz.flashbuy;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.model.JuProductListResp;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;

public class JuPresenter implements JuContract.Presenter {
    private JuContract.View view;
    /**
     * Next page to request; it starts at 1 and is advanced only after a response carrying a
     * non-null activity list.
     */
    private int curPage = 1;
    private int itemCountPerPage = 20;
    private String keyWords;
    /**
     * Filter key of the last first-page request. Because it starts empty, the first call always
     * goes through. Only a failed request clears it, so a success with no data still blocks a
     * repeat with the same filters.
     */
    private String lastRequestPara = "";
    /**
     * Stays 0 until a first load returns data, so before that any load-more call sees curPage 1 >
     * 0 and only resets the list view.
     */
    private int totalPage;

    public JuPresenter(JuContract.View view) {
        this.view = view;
    }

    @Override
    public void initProductsList() {
        // Checked before the filter key is built, so a call without network leaves lastRequestPara
        // untouched and a later retry with the same filters is not skipped.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            this.view.showNoNetwork();
            return;
        }

        // The key always starts with "1,", and curPage is reset only when the request is sent. With
        // supplier "42" and null keywords it reads "1,0,0,null,42".
        int categoryId = view.getSelectedCategoryId();
        int brandId = view.getSelectedBrandId();
        keyWords = view.getKeyWords();
        String supplierId = view.getSupplierId();

        // skip the request when the parameters are unchanged since the last one
        String para = 1 + "," + categoryId + "," + brandId + "," + keyWords + "," + supplierId;
        if(lastRequestPara.equals(para)) {
            return;
        }
        lastRequestPara = para;
        // Only a new filter set restarts paging.
        curPage = 1;

        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/mall.flashBuy.flashBuyActivityList")
                .onMainThread()
                .cancelRequestOnStop(this.view)
                .addNonNullableData("pageNo", curPage)
                .addNonNullableData("pageSize", itemCountPerPage)
                .addNonNullableData("categoryId", categoryId > 0 ? categoryId : null)
                .addNonNullableData("brandId", brandId > 0 ? brandId : null)
                .addNonNullableData("keyWords", keyWords)
                .addNonNullableData("supplierId", supplierId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JuProductListResp>>() {
                    @Override
                    public void onSuccess(BaseResponse<JuProductListResp> response, boolean isUnexpected) {
                        if (view == null || !view.isValid()) {
                            return;
                        }

                        JuProductListResp resp = null;
                        if (response != null && (resp = response.data) != null) {
                            // totalPage comes from the response wrapper and is updated whenever
                            // data is present, even if the activity list inside it is null.
                            totalPage = response.totalPage;
                            if (resp.activityList != null) {
                                view.setJuProductsList(resp.activityList, resp.isFromStore);
                                view.hideLoading();
                                // After page 1 loads, curPage becomes 2, the page load-more asks
                                // for next.
                                curPage++;
                                return;
                            }
                        }

                        view.setJuProductsList(null, 0);
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (view == null || !view.isValid()) {
                            return;
                        }
                        // Clearing the key lets the same filters be requested again, for example
                        // from the view's retry action.
                        lastRequestPara = "";
                        view.hideLoading();
                        view.setJuProductsList(null, 0);
                    }
                });
    }

    @Override
    public void loadMoreProductsList() {
        // Worked case: with totalPage 3, pages 2 and 3 load and push curPage to 4; the next call
        // finds 4 > 3 and calls view.reset() without sending a request.
        if(curPage > totalPage) {
            view.reset();
            return;
        }
        int categoryId = view.getSelectedCategoryId();
        int brandId = view.getSelectedBrandId();
        String supplierId = view.getSupplierId();

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/mall.flashBuy.flashBuyActivityList")
                .onMainThread()
                .cancelRequestOnStop(this.view)
                .addNonNullableData("pageNo", curPage)
                .addNonNullableData("pageSize", String.valueOf(itemCountPerPage))
                .addNonNullableData("categoryId", categoryId > 0 ? categoryId : null)
                .addNonNullableData("brandId", brandId > 0 ? brandId : null)
                .addNonNullableData("keyWords", keyWords)
                .addNonNullableData("supplierId", supplierId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JuProductListResp>>() {

                    @Override
                    public void onSuccess(BaseResponse<JuProductListResp> response, boolean isUnexpected) {
                        if (view == null || !view.isValid()) {
                            return;
                        }

                        JuProductListResp resp = null;
                        if (response != null && (resp = response.data) != null &&
                                resp.activityList != null) {
                            view.addMoreJuProductsList(resp.activityList, resp.isFromStore);
                            curPage++;
                            return;
                        }

                        view.addMoreJuProductsList(null, 0);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (view == null || !view.isValid()) {
                            return;
                        }
                        // curPage is not advanced on failure, so the next load-more asks for the
                        // same page again.
                        view.addMoreJuProductsList(null, 0);
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
    }
}
