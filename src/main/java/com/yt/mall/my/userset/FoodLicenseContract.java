/*
 * Pairs the food license screen with its presenter: the presenter loads a shop's qualification and
 * submits a license photo URL, and the view receives the loaded data and the submit result.
 */
package com.yt.mall.my.userset;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.response.MyProfileData;

public interface FoodLicenseContract {

    interface Presenter extends BasePresenter {
        void getShopQulificationInfo(String shopId);
        void foodLicenseUpload(String shopId, String filePath);
    }

    interface View extends BaseView<Presenter> {
        void showShopQulificationInfo(MyProfileData.ShopQualificationVO data);
        void showFoodLicenseUploadResult(Object object);
    }

}
