/*
 * Contract for the brand list screen: the view can show a list, an empty state or reset the list,
 * and the presenter fetches the list into it.
 */
package com.yt.mall.my.mybrand;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.mybrand.entity.BrandsInfo;

import java.util.List;

public interface MyBrandContract {

    interface View extends BaseView<Presenter> {

        void showEmpty();

        void showBrandsList(List<BrandsInfo.SellStrategyListBean> listBean);

        void viewReset();

    }

    interface Presenter extends BasePresenter {

        void getMyBrandsList();

    }

}
