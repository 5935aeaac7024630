/*
 * Declares the batch-operation view and presenter. The presenter loads categories, brands per
 * category and last-update info, and runs batch on-sale or stop-sale over ElementTO items. The
 * view receives lists and success-plus-error-message results through its show methods.
 */
package com.yt.mall.shop.batch;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.wdgoods.model.ElementTO;

import java.util.List;

public interface BatchOperationContract {

    interface View extends BaseView<Presenter> {
        void showBrandFromCategory(List<ElementTO> list);

        void showBatchOnSaleResult(boolean isSuccess,String errorMsg);
        void showBatchStopSaleResult(boolean isSuccess,String errorMsg);

        void showAllCategory(List<ElementTO> list);

        void showEmpty();

        void showAllChannel(List<ElementTO> list);

        void showHistoryHint(boolean visibility);
    }

    interface Presenter extends BasePresenter {

        void getBrand(int categoryID);

        void batchOnSale(int marketTypeId,int profitType,List<ElementTO> list);

        void batchStopSale(List<ElementTO>list);

        void getAllCategory();

        void getLastUpdateTime(long timestamp);

    }
}
