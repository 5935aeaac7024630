/*
 * Declares the shop-settings view and presenter: the presenter loads shop info and saves four
 * settings values, and the view shows the info and the update outcome.
 */
package com.yt.mall.shop.setting;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.setting.entity.ShopSettingInfo;

public class ShopSettingContract {

    interface View extends BaseView<Presenter> {
        void showShopInfo(ShopSettingInfo data);//显示店铺数据

        void showUpdatedShopInfoResult();
        void resetUpdateShopInfo();
    }


    interface Presenter extends BasePresenter {
        void getShopInfo();//获取店铺信息

        void updateShopInfo(String goodsPackage, String payment, String seriveTime, boolean isOpenShop);
    }
}
