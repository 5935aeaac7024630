/*
 * Declares the decoration view and presenter: the presenter fetches the cover list and saves
 * either a template name or an uploaded cover URL.
 */
package com.yt.mall.shop.setting;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.setting.entity.ShopCoverBean;

import java.util.List;

public class ShopDecorateContract {

    interface View extends BaseView<Presenter> {

        void showShopCover(List<ShopCoverBean> data);

        void getTempleteCoverSetResult(Object data);
    }

    interface Presenter extends BasePresenter {
        void getShopCovers();

        void setShopCover(String templeCode, String urlCode);
    }
}
