/*
 * Declares the contract between a view that shows a PayQRCodeResp and a presenter asked to load
 * one for a parent order id.
 */
package com.yt.mall.pay.qrcode;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.pay.response.PayQRCodeResp;

public class PayQRCodeContract {
    public interface View extends BaseView<Presenter> {
        void displayQrCodeInfo(PayQRCodeResp payQRCodeResp);
    }

    public interface Presenter extends BasePresenter {
        void getPayQrCodeInfo(String parentOrderId);
    }
}
