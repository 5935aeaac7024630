/*
 * Pairs a view and presenter for the batch profit-change history: the presenter fetches the
 * records, and the view shows either the list or an empty state.
 */
package com.yt.mall.shop.batch;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.batch.entity.BatchHistory;

import java.util.List;

/**
 * Description: 批量改收益历史记录Contract
 */
public interface BatchHistoryContract {
    interface View extends BaseView<Presenter> {

        void showEmpty();

        void showHistoryRecord(List<BatchHistory> list);
    }

    interface Presenter extends BasePresenter {

        void getBatchModifyProfitHistory();
    }
}
