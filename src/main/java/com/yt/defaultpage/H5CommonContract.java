/*
 * Pairs the end-of-activity recommendation screen with its presenter: the view renders a product
 * list and the presenter fetches it. The view's presenter type is
 * WebViewContainerContract.Presenter, not the Presenter declared here.
 */
package com.yt.defaultpage;

import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.webview.WebViewContainerContract;

import java.util.List;

public interface H5CommonContract {

    interface View extends BaseView<WebViewContainerContract.Presenter> {

        void renderRecommendList(List<RecommendItemData.ProductItemData> datas);

    }

    interface Presenter extends BasePresenter{
        void getRecommendData();
    }


}
