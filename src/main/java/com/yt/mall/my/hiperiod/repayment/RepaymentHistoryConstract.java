/*
 * Defines both sides of the repayment history screen. The view supplies the bill id and receives
 * the first page through setItems and later pages through addItems, each with the server total.
 * The presenter exposes a single paged query.
 */
package com.yt.mall.my.hiperiod.repayment;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.hiperiod.entity.Repayment;

import java.util.List;

public class RepaymentHistoryConstract {
    interface View extends BaseView<Presenter> {
        long getBillId();

        void setItems(List<Repayment> items, int total);

        void addItems(List<Repayment> items, int total);
    }

    interface Presenter extends BasePresenter {
        void queryRepaymentHistory(boolean loadMore);
    }
}
