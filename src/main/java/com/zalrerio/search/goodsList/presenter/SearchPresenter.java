/*
 * Backs the search input screen with three independent remote lookups: suggestions for a typed
 * word, hot keywords together with a hot list, and the keyword scheme configuration. Each request
 * is tied to the view's stop lifecycle and delivers its result on the main thread to a matching
 * render method on the view. Only the hot keyword lookup reports a failure, with a toast; the
 * other two ignore failures. destroy drops the view reference held by this presenter.
 */
package com.zalrerio.search.goodsList.presenter;

import com.zalrerio.search.goodsList.contract.SearchContract;
import com.zalrerio.search.goodsList.model.SearchInputResp;
import com.zalrerio.search.goodsList.model.SearchLenovoData;
import com.zalrerio.search.goodsList.model.SearchWordConfig;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

import java.util.List;

/**
 * des : 搜索输入页presenter
 */

public class SearchPresenter implements SearchContract.Presenter {

    /**
     * View the callbacks render into; set in the constructor and cleared by destroy.
     */
    private SearchContract.View mView;

    public SearchPresenter(SearchContract.View view) {
        mView = view;
    }

    @Override
    public void start() {}

    @Override
    public void getSearchLenovoKeyword(String word) {

        // Sent for each typed word; a null response or missing data leaves the current suggestions
        // untouched, and failures are ignored.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/mall.mix.searchKeyWord")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("word", word)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<SearchLenovoData>>() {
                    @Override
                    public void onSuccess(BaseResponse<SearchLenovoData> response, boolean fromCache) {
                        if (response == null || response.data == null) {
                            return;
                        }

                        mView.renderSearchLenovo(response.data);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    @Override
    public void getHotSearchKeyword() {
        // One response feeds both the hot key row and the hot list; both renders are skipped if
        // the response or its data is null.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/mall.category.getHotSearchKeywords")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<SearchInputResp>>() {
                    @Override
                    public void onSuccess(BaseResponse<SearchInputResp> response, boolean fromCache) {
                        if (response == null) {
                            return;
                        }
                        SearchInputResp data = response.data;
                        if (data == null) {
                            return;
                        }
                        mView.renderSearchHotKeys(data.getHotKeys());
                        mView.renderSearchHotList(data.getHotList());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Shows the exception message, or a fixed fallback text when no throwable
                        // is given.
                        ToastUtils.showShortToast(throwable == null ? "网络开小差了" : throwable.getMessage());
                    }
                });
    }

    @Override
    public void getSearchKeySchemeConfig() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.item.searchKeySchemaConfig.app")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<SearchWordConfig>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<SearchWordConfig>> listBaseResponse, boolean fromCache) {
                        // The config list goes to the view without checking the data, so a missing
                        // list reaches renderSearchKeyConfig as null.
                        mView.renderSearchKeyConfig(listBaseResponse.data);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    @Override
    public void destroy() {
        // Releases the view so this presenter no longer holds it after the screen is gone.
        mView = null;
    }
}
