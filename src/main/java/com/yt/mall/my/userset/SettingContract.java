/*
 * Declares the settings presenter and two views that share it. The general settings view covers
 * logout, bound-phone checks, profile data and app config, and the qualification view shows and
 * updates shop qualification data.
 */
package com.yt.mall.my.userset;

import com.google.gson.JsonObject;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.response.MyProfileData;

public class SettingContract {
    interface Presenter extends BasePresenter {
        void logout();
        void queryBindPhone(int type);
        void getMyProfileData();
        void queryShopQualificationInfo(String shopId);
        void getAppConfig();
        void updateShopQualificationInfo(JsonObject jsonObject);
    }

    interface BaseSettingView extends BaseView<SettingContract.Presenter> {

        /**
         * Interface fields are implicitly public static final. These distinct int codes have the
         * same type as queryBindPhone's type and showQueryBindPhonreResult's from parameter.
         */
        int QUERY_FOR_MODIFY_PWD=1;
        int QUERY_FOR_PAY_PWD=2;
        int QUERY_FOR_MODIFY_PHONE=3;

        void showLogoutResult();
        void showQueryBindPhonreResult(boolean hasBindPhone,String phone,int from);
        void jumpToBindPhonePage();
        void showMyProfileData(MyProfileBaseData data);
        void showAppConfig(JsonObject jsonObject);

    }

    /**
     * Uses the same presenter type as BaseSettingView, so one presenter can drive both settings
     * and qualification screens.
     */
    interface QualificationView extends BaseView<SettingContract.Presenter> {
        void showShopQualificationInfo(MyProfileData.ShopQualificationVO bean);
        void showUpdateResult();
    }

}
