/*
 * Fetches the brand list through a request helper and pushes the result into the view. The
 * constructor registers itself with the view, so the view's presenter field is set as soon as this
 * object exists. Each fetch first shows loading. On either outcome it hides loading and resets the
 * list, then chooses list, empty or error output. destroy drops the view reference.
 */
package com.yt.mall.my.mybrand;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.mybrand.entity.BrandsInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class MyBrandPresenter implements MyBrandContract.Presenter {

    private static final String TAG = "mall_MyBrandPresenter";

    private MyBrandContract.View mView;

    public MyBrandPresenter(MyBrandContract.View view) {
        this.mView = view;
        // This back-reference lets the view call getMyBrandsList for retry and pull-to-refresh.
        view.setPresenter(this);
    }

    @Override
    public void getMyBrandsList() {
        mView.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.sellStrategy.queryMyBrandList")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<BrandsInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<BrandsInfo> brandsInfoBaseResponse, boolean b) {
                        BrandsInfo data = null;
                        if (brandsInfoBaseResponse != null && brandsInfoBaseResponse.data != null) {
                            data = brandsInfoBaseResponse.data;
                        }
                        // Loading and the list reset are cleared before branching, so every
                        // success path leaves the list idle.
                        mView.hideLoading();
                        mView.viewReset();
                        if (data != null) {
                            List<BrandsInfo.SellStrategyListBean> listBeans = data.getSellStrategyList();
                            // A null list shows the empty state, but an empty non-null list still
                            // goes to showBrandsList.
                            if (listBeans != null) {
                                for (BrandsInfo.SellStrategyListBean bean : listBeans) {
                                    // Builds the image address the adapter binds by joining domain
                                    // and path with no separator: domain D and path p.jpg give
                                    // Dp.jpg.
                                    bean.setRealPictureUrl(data.getPicServerDomain() + bean.getPicUrl());
                                }
                                mView.showBrandsList(listBeans);
                            } else {
                                mView.showEmpty();
                            }
                        } else {
                            mView.showEmpty();
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        mView.viewReset();
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        mView = null;
    }
}
