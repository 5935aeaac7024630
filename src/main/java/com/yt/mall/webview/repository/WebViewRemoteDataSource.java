/*
 * Fetches remote data for the web-view module through the hop request helper and reports each
 * outcome to a ResultCallback. Every method sends one request with a fixed API path and a single
 * non-null parameter. A usable response goes to onDataLoaded, and an empty or failed one goes to
 * onDataNotAvailable as a DataException. The two QR-code lookups count a non-null data string as
 * success, while the coupon call goes by the response's success flag.
 */
package com.yt.mall.webview.repository;

import com.yt.framework.repository.ConfusionSign;
import com.yt.framework.repository.DataException;
import com.yt.framework.repository.ResultCallback;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class WebViewRemoteDataSource implements WebViewRepository, ConfusionSign {

    @Override
    public void getOperationUrl(String urlKey, final ResultCallback<String> callback) {
        // The urlKey is sent as given. The isCache flag of the response is ignored, so cached and
        // fresh answers are handled the same way.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.qrcode.spActivityQrCode")
                .onMainThread()
                .addNonNullableData("urlKey", urlKey)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        // A null response and a response without data both count as missing data
                        // rather than failure, so the caller gets DATA_NULL instead of a converted
                        // exception.
                        if (response != null && response.data != null) {
                            callback.onDataLoaded(response.data);
                        } else {
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onDataNotAvailable(DataException.convert(t));
                    }
                });
    }

    @Override
    public void getGoodsQrCode(long itemId, final ResultCallback<String> callback) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.qrcode.itemQrCode")
                .onMainThread()
                .addNonNullableData("itemId", String.valueOf(itemId))
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        if (response != null && response.data != null) {
                            callback.onDataLoaded(response.data);
                        } else {
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onDataNotAvailable(DataException.convert(t));
                    }
                });
    }

    @Override
    public void takeCoupon(long couponId, final ResultCallback<Object> callback) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.coupon.receiveCoupon.app")
                .onMainThread()
                .addNonNullableData("couponId", couponId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response, boolean isCache) {
                        // Success is read from the success flag instead of the body, and on
                        // success the caller receives a new placeholder Object.
                        if (response != null && response.success) {
                            callback.onDataLoaded(new Object());
                        } else {
                            // The server message of a rejected response is wrapped in a Throwable
                            // so DataException.convert can build the error; only a null response
                            // falls back to DATA_NULL.
                            callback.onDataNotAvailable(response != null ? DataException.convert(new Throwable(response.message)) : DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onDataNotAvailable(DataException.convert(t));
                    }
                });
    }
}
