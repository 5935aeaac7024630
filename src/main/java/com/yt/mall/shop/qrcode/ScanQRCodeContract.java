package com.yt.mall.shop.qrcode;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.qrcode.entity.QRCodeInfoBean;
import com.yt.mall.shop.qrcode.entity.QrRewardBean;

/**
 * @desc: 二维码识别结果
 **/
public class ScanQRCodeContract {

    /**
     * Network actions for one scanned code. The fragment calls confirmRewardByInStock for type "1"
     * and confirmRewradByOutStock for type "2".
     */
    interface Presenter extends BasePresenter{
        /**
         * 获取二维码基本信息
         * @param qrCodeNo 二维码编码
         * @param qrCodeType 二维码类型
         */
        void getQrCodeInfo(String qrCodeNo, String qrCodeType);

        /**
         * 练货领赏
         * @param qrCodeNo 二维码编码
         * @param qrCodeType 二维码类型
         */
        void confirmRewardByInStock(String qrCodeNo, String qrCodeType);

        /**
         * 提货核销
         * @param qrCodeNo 二维码编码
         */
        void confirmRewradByOutStock(String qrCodeNo);
    }

    /**
     * Each show method may receive null when the response or its data was missing, so
     * implementations must handle null.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 显示二维码基本信息
         * @param qrCodeInfoBean {@link QRCodeInfoBean}
         */
        void showQrCodeInfo(QRCodeInfoBean qrCodeInfoBean);

        /**
         * 显示练货领赏结果
         * @param qrCodeInfoBean {@link QrRewardBean}
         */
        void showReceivedInStockResult(QrRewardBean qrCodeInfoBean);

        /**
         * 显示提货核销结果
         * @param qrCodeInfoBean {@link QrRewardBean}
         */
        void showReceivedOutStockResult(QrRewardBean qrCodeInfoBean);
    }
}
