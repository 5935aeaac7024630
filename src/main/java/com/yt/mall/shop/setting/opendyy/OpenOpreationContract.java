/*
 * Pairs the address-picking view with its presenter: the presenter loads addresses and submits
 * picked and unpicked ids, and the view shows the list, the result or an empty state.
 */
package com.yt.mall.shop.setting.opendyy;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.setting.entity.AddressBean;

public interface OpenOpreationContract {
    interface Presenter extends BasePresenter {
        void getOprerationAddressList();
        void submitOpenOpreration(String pickAddressIds, String unPickAddressIds, String tpShopDeliveryAddressType);
    }

    interface View extends BaseView<Presenter> {
        void showOprerationAddressList(AddressBean addressBean);
        void showOpenOprerationResult(Object result);
        void showEmpty();
    }
}
