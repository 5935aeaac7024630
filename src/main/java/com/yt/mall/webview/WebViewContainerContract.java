/*
 * Splits the H5 container into a view and a presenter: presenter calls fetch QR codes, operation
 * URLs, coupons and cancel reasons, or close orders, and their results come back through the
 * matching View methods.
 */
package com.yt.mall.webview;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.webview.model.ReasonItemVO;

import java.util.List;

/**
 * H5容器Contract
 */

public interface WebViewContainerContract {

    interface View extends BaseView<Presenter> {

        void showShareCodePop(String qrUrl);

        void showPaiSecretKey(String paiSecretKey);

        void showCancelOrderReasons(List<ReasonItemVO> reasonItemList, String tradeId);

        void showCloseOrderResult(boolean success);

    }

    interface Presenter extends BasePresenter {

        void getGoodsQrCode(long ytItemId);

        void getOperationUrl(String urlKey);

        void takeCoupon(long couponId);

        void getCancelOrderReasons(String tradeId);

        /**
         * reasonId is the id of the chosen ReasonItemVO, or 999 when the activity received no
         * reasons.
         */
        void closeOrder(String tradeId, String reasonId);
    }
}
