/*
 * Mediates between a web-view container screen and its data sources. Each action either calls the
 * injected WebViewRepository with a ResultCallback, or builds a request through
 * ZalrerioRequestHelper whose callbacks run on the main thread. Results and errors are pushed back
 * into the View. Most actions bracket their request with showLoading(true) and hideLoading(). The
 * constructor registers the presenter as an observer of the view's lifecycle, and every
 * request-based call passes the view to cancelRequestOnStop.
 */
package com.yt.mall.webview;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.framework.repository.ResultCallback;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.webview.model.ParSecretKey;
import com.yt.mall.webview.model.ReasonItemVO;
import com.yt.mall.webview.repository.WebViewRepository;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

import java.util.List;

public class WebViewContainerPresenter implements WebViewContainerContract.Presenter {

    public static final String ORDER_REASON_SYSTEM_ERROR = "999";

    private WebViewRepository webviewRepository;
    private WebViewContainerContract.View mView;

    public WebViewContainerPresenter(WebViewContainerContract.View mView) {
        this.mView = mView;
        // The repository is looked up by class through RepositoryInjection rather than passed in,
        // so a new presenter always gets whatever that injector provides.
        webviewRepository = RepositoryInjection.provideRepository(WebViewRepository.class);
        // getLifecycle is called inside the constructor, so the view must be non-null and already
        // own a lifecycle when the presenter is created.
        this.mView.getLifecycle().addObserver(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getGoodsQrCode(long itemid) {
        // The loaded string goes straight to showShareCodePop. A failure surfaces only the
        // exception message, with no loading state involved.
        webviewRepository.getGoodsQrCode(itemid, new ResultCallback<String>() {
            @Override
            public void onDataLoaded(String qrcode) {
                mView.showShareCodePop(qrcode);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                mView.showError(exception.getMessage());
            }
        });
    }


    @Override
    public void getOperationUrl(String urlKey) {
        // This reuses showShareCodePop, so the view receives either a QR code string or an
        // operation URL through the same method.
        webviewRepository.getOperationUrl(urlKey, new ResultCallback<String>() {
            @Override
            public void onDataLoaded(String data) {
                mView.showShareCodePop(data);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                mView.showError(exception.getMessage());
            }
        });
    }

    @Override
    public void takeCoupon(long couponId) {
        // The loading overlay is shown before the repository call, and both callback branches hide
        // it again.
        mView.showLoading(true);
        webviewRepository.takeCoupon(couponId, new ResultCallback<Object>() {
            @Override
            public void onDataLoaded(Object response) {
                mView.hideLoading();
                // The response object is ignored; success is shown as a fixed toast.
                ToastUtils.showShortToast("领取成功");
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                mView.hideLoading();
                ToastUtils.showShortToast(exception.getMessage());
            }
        });
    }

    /**
     * 获取拍码有礼拍口令
     */
    public void getParSecretKey(String key, Long itemId) {
        // Both the key and the boxed itemId go through addNonNullableData.
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.home.getPaiSecretKey")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("spKey", key)
                .addNonNullableData("itemId", itemId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ParSecretKey>>() {
                    @Override
                    public void onSuccess(BaseResponse<ParSecretKey> response, boolean isCache) {
                        mView.hideLoading();
                        // A null response or null data still hides the loading overlay, but then
                        // nothing is shown and no error is reported.
                        if (null != response && null != response.data) {
                            mView.showPaiSecretKey(response.data.pasteText);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取订单取消原因
     */
    @Override
    public void getCancelOrderReasons(String tradeId) {
        mView.showLoading(true);
        // No request data is added here: tradeId is not sent to the server. It is only carried
        // through to showCancelOrderReasons with the result.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.order.getCancelReason.app")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .asPostMethod()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<ReasonItemVO>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ReasonItemVO>> response, boolean isCache) {
                        mView.hideLoading();
                        if (null != response && null != response.data) {
                            mView.showCancelOrderReasons(response.data, tradeId);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        // On failure the view still gets showCancelOrderReasons, with a null list,
                        // so the view must handle a null reason list.
                        mView.showCancelOrderReasons(null, tradeId);
                    }
                });
    }

    /**
     * 关闭订单
     *
     * @param tradeId 交易订单id
     * @param reason  关闭原因
     */
    @Override
    public void closeOrder(String tradeId, String reason) {
        mView.showLoading(true);
        // The reason argument is sent under the key reasonId, so callers pass a reason identifier
        // rather than display text.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/buy.order.closeOrder.app")
                .cancelRequestOnStop(mView)
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("tradeId", tradeId)
                .addNonNullableData("reasonId", reason)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        // Success is judged by response.success, not by data. Both branches fall
                        // through to hideLoading below.
                        if (null != response && response.success) {
                            mView.showCloseOrderResult(true);
                        } else {
                            // Shows the server's message when a response exists, otherwise the
                            // fixed fallback text.
                            ToastUtils.showShortToast(null != response ? response.message : "出错了");
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });
    }
}
