/*
 * Declares the view and presenter pair for bill history: the presenter fetches the list through
 * queryBillList, and the view receives the years through setHistory.
 */
package com.yt.mall.my.hiperiod.bill;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.hiperiod.entity.BillYear;

import java.util.List;

public class BillHistoryConstract {
    interface View extends BaseView<Presenter> {
        void setHistory(List<BillYear> values);
    }

    interface Presenter extends BasePresenter {
        void queryBillList();
    }
}
