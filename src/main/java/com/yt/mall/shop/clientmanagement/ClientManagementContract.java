/*
 * Pairs the client-management view and presenter interfaces. The presenter loads bound-client
 * counts and pages of client info, and the view shows them, replaces or appends list data, and
 * reports load-more progress or its end.
 */
package com.yt.mall.shop.clientmanagement;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.clientmanagement.model.PubCustomAmount;
import com.yt.mall.shop.clientmanagement.model.PubCustomInfo;

import java.util.List;

public class ClientManagementContract {

    interface View extends BaseView<Presenter> {
        void displayAmountContent(PubCustomAmount data);

        void displayListContent(List<PubCustomInfo> list);

        void loadMoreComplete();

        void noMore();

        void clearData();
    }

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();
    }
}
