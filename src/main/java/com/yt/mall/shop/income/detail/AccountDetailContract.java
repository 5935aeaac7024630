/*
 * Pairs the view and presenter interfaces of the account detail screen. select, refresh and
 * loadMore each take the fund account id, a type and a status. The view can clear its data, show a
 * filter menu, show list content, and end paging either as complete or as having no more data.
 */
package com.yt.mall.shop.income.detail;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.income.detail.model.AccountDetail;

import java.util.List;

public class AccountDetailContract {
    interface View extends BaseView<Presenter>{

        void clearData();

        void displayMenu(List<Integer> accountType, List<Integer> status, List<AccountDetail.FilterItem> filterItems);

        void displayContent(List<AccountDetail.FundAccountDetail> items);

        void loadMoreComplete();

        void noMore();
    }

    interface Presenter extends BasePresenter{
        void select(int fundAccountId, int type, int status);

        void refresh(int fundAccountId, int type, int status);

        void loadMore(int fundAccountId, int type, int status);
    }
}
