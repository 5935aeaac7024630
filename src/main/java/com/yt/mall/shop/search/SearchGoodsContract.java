/*
 * Declares the view and presenter pair for goods search: the presenter fetches hot keywords and
 * the view shows them, with setPresenter coming from BaseView.
 */
package com.yt.mall.shop.search;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.search.model.HotKey;

import java.util.List;

public class SearchGoodsContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示热门搜索关键词
         *
         * @param hotkeys 热门搜索关键词
         */
        void showHotSearchKeys(List<HotKey> hotkeys);
    }

    interface Presenter extends BasePresenter{
        /**
         * 获取默认搜索的热词
         */
        void getHotSearchkeys();
    }
}
