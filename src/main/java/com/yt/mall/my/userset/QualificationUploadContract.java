/*
 * Pairs the qualification upload screen with its presenter: uploading images as a JSON body,
 * loading the shop's uploaded photos and logging out, each answered by its own view callback.
 */
package com.yt.mall.my.userset;

import com.google.gson.JsonObject;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.userset.entity.ShopQualification;

public interface QualificationUploadContract {

    interface Presenter extends BasePresenter {
        void uploadImages(JsonObject jsonObject);
        void queryShopQualificationInfo();
        void logout();
    }

    interface QualificationView extends BaseView<Presenter>{
        void showShopQualificationInfo(ShopQualification bean);
        void showUploadSuccess();
        void showLogoutResult();
    }
}
