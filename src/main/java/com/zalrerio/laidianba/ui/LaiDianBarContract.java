/*
 * Pairs the presenter that asks for the URL and the goods data with the view callbacks that
 * receive each outcome.
 */
package com.zalrerio.laidianba.ui;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public interface LaiDianBarContract {

    interface Presenter extends BasePresenter {
        void getLaidian8Url(String param);
        void getGoodsList(String cardId);
    }

    interface View extends BaseView<Presenter> {
        void onGetSuccess(String url);

        void onGetGoodsFail(String errMsg);

        void onGetGoodsSuccess(String url);
    }

}
