/*
 * Pairs the list screen's presenter and view interfaces. The view forwards refresh, load-more and
 * QR-code requests to the presenter, and the presenter answers by rendering the accumulated list,
 * ending load-more, or showing the share and QR-code popups.
 */
package com.yt.mall.shop.operation;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.operation.model.WellChosenBanner;

import java.util.List;

public class OperationSelectionContract {
    interface Presenter extends BasePresenter {
        /**
         * 刷新
         */
        void refresh();
        /**
         * 加载更多
         */
        void loadMore();

        void getQrCode(String urlKey);
    }

    interface View extends BaseView<OperationSelectionPresenter> {
        void displayContent();

        /**
         * 渲染页面
         * @param list
         */
        void renderList(List<WellChosenBanner.WellChosenBannerItem> list,String domain);

        /**
         * 加载更多操作完成
         */
        void loadMoreComplete();

        void showSharePop();

        void showShareCodePop(String qrCode);
    }
}
