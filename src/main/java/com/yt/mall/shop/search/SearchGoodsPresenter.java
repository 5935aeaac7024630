/*
 * Presenter for the goods search screen. On construction it registers itself with the view, and
 * start requests hot keywords from the getHotSearchKeywords API, passing the returned list to
 * showHotSearchKeys.
 */
package com.yt.mall.shop.search;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.search.model.HotKey;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class SearchGoodsPresenter implements SearchGoodsContract.Presenter {

    SearchGoodsContract.View mView;

    /**
     * The view receives the presenter before mView is assigned. start should therefore run only
     * after construction returns, as SearchGoodsActivity does.
     */
    public SearchGoodsPresenter(SearchGoodsContract.View mView) {
        mView.setPresenter(this);
        this.mView = mView;
    }

    @Override
    public void start() {
        getHotSearchkeys();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getHotSearchkeys() {

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.shop.getHotSearchKeywords")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<HotKey>>>() {

                    // Each success with non-null data, cached or not, replaces the hot tag list. A
                    // null result, null data or a failure changes nothing.
                    @Override
                    public void onSuccess(BaseResponse<List<HotKey>> result, boolean isCache) {
                        if (result != null && result.data != null) {
                            List<HotKey> hotkeys = result.data;
                            mView.showHotSearchKeys(hotkeys);
                        }
                    }

                    @Override
                    public void onFailure(Throwable exception) {

                    }
                });
    }
}
