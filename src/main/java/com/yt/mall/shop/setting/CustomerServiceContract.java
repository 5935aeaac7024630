/*
 * Pairs the customer-service screen with its presenter, which loads the service info and saves
 * phone, WeChat and QR path in one call.
 */
package com.yt.mall.shop.setting;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.setting.entity.CustomerServiceInfo;

public interface CustomerServiceContract {
    interface View extends BaseView<Presenter> {
        void showCustomerServiceInfo(CustomerServiceInfo data);
        void showUpdatedServiceInfo(Object data);
    }

    interface Presenter extends BasePresenter {
        void getCustomerInfo();

        void updateCustomerServiceInfo(String phone, String wxhat, String qrUrl);
    }
}
