/*
 * Sends the three scan-result requests and hands the results to the view. Each request shows the
 * loading state, runs its callbacks on the main thread, and is tied to the view's stop so it can
 * be cancelled. On success each unwraps the response data, passing null when the response or its
 * data is missing. On failure each logs the error and shows the view's empty state. The
 * constructor registers this presenter with the view, and destroy drops the view reference.
 */
package com.yt.mall.shop.qrcode;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.qrcode.entity.QRCodeInfoBean;
import com.yt.mall.shop.qrcode.entity.QrRewardBean;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

/**
 * @desc: 二维码识别结果发起网络请求
 **/
public class ScanQRCodePresenter implements ScanQRCodeContract.Presenter {

    private static final String TAG = "ScanQRCodePresenter";

    private ScanQRCodeContract.View mView;

    /**
     * Registering with the view here means the view can call the presenter as soon as this
     * presenter is built.
     */
    public ScanQRCodePresenter(ScanQRCodeContract.View view){
        view.setPresenter(this);
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        mView = null;
    }

    /**
     * Fetches the code's details by number and type. The view treats a null result as a generic
     * error.
     */
    @Override
    public void getQrCodeInfo(String qrCodeNo, String qrCodeType) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.verification.getQRCodeInfo")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("qrCodeNo", qrCodeNo)
                .addNonNullableData("qrCodeType", qrCodeType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<QRCodeInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<QRCodeInfoBean> qrCodeInfoBeanBaseResponse, boolean fromCache) {
                        QRCodeInfoBean response = null;
                        if(qrCodeInfoBeanBaseResponse != null && qrCodeInfoBeanBaseResponse.data != null){
                            response = qrCodeInfoBeanBaseResponse.data;
                        }
                        mView.hideLoading();
                        mView.showQrCodeInfo(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, e.toString());
                        mView.showEmpty();
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Claims the in-stock reward for the code and type. The result goes to
     * showReceivedInStockResult, which reads success or failure from the bean.
     */
    @Override
    public void confirmRewardByInStock(String qrCodeNo, String qrCodeType) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.verification.received")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("qrCodeNo", qrCodeNo)
                .addNonNullableData("qrCodeType", qrCodeType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<QrRewardBean>>() {
                     @Override
                    public void onSuccess(BaseResponse<QrRewardBean> qrCodeInfoBeanBaseResponse, boolean fromCache) {
                         QrRewardBean response = null;
                         if(qrCodeInfoBeanBaseResponse != null && qrCodeInfoBeanBaseResponse.data != null){
                             response = qrCodeInfoBeanBaseResponse.data;
                         }
                         mView.hideLoading();
                         // 练货领赏的回调
                         mView.showReceivedInStockResult(response);
                     }

                     @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, e.toString());
                         mView.showEmpty();
                         mView.hideLoading();
                     }
                });
    }

    /**
     * Confirms an out-stock pickup. Only the code number is sent, not its type, and the result
     * goes to showReceivedOutStockResult.
     */
    @Override
    public void confirmRewradByOutStock(String qrCodeNo) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.verification.verification")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("qrCodeNo", qrCodeNo)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<QrRewardBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<QrRewardBean> qrCodeInfoBeanBaseResponse, boolean fromCache) {
                        QrRewardBean response = null;
                        if(qrCodeInfoBeanBaseResponse != null && qrCodeInfoBeanBaseResponse.data != null){
                            response = qrCodeInfoBeanBaseResponse.data;
                        }
                        mView.hideLoading();
                        // 提货核销的回调
                        mView.showReceivedOutStockResult(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, e.toString());
                        // In the fragment the empty state is the generic error with the tutorial
                        // link, so a network failure looks the same for all three requests.
                        mView.showEmpty();
                        mView.hideLoading();
                    }
                });
    }
}
