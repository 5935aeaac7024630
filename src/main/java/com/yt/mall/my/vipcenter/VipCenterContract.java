/*
 * Declares the view and presenter interfaces for the member centre. One presenter serves both a
 * profile view and a shop-application view, and each view is handed that presenter through
 * BaseView.
 */
package com.yt.mall.my.vipcenter;

import com.google.gson.JsonObject;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.vipcenter.entity.NetBusinessInfo;

public class VipCenterContract {
    interface View extends BaseView<Presenter>{
        void showMyProfile(MyProfileBaseData myProfile);
        void showNetBusinessInfo(NetBusinessInfo data);

    }

    interface ShopLanView extends BaseView<Presenter>{
        void shopApplyInfo(JsonObject data);
    }

    interface Presenter extends BasePresenter{
        void loadMyProfile();
        void getNetBusinessInfo();
        /**
         * The result is delivered to ShopLanView.shopApplyInfo.
         */
        void getNetBusinessApplyInfo(String targetName, String targetIdCard, String targetMobile);
    }
}
