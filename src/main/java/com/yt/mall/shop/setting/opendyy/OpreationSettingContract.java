/*
 * Pairs the operation-settings view with its presenter: the presenter loads the settings and
 * changes the delivery address type, and the view shows settings, update outcome with message, or
 * an empty state.
 */
package com.yt.mall.shop.setting.opendyy;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.setting.entity.OpreationSettingInfo;

public interface OpreationSettingContract {
    interface Presenter extends BasePresenter {
        void getOpreationSettingInfo();
        void updateDeliveryAddressType(int tpShopDeliveryAddressType);
    }

    interface View extends BaseView<Presenter> {
        void showOpreationSettingInfo(OpreationSettingInfo opreationSettingInfo);
        void showUpdateDeliveryType(boolean isSuccess, String message);

        void showEmpty();

    }
}
