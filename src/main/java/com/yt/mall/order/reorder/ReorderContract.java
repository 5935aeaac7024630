/*
 * Pairs a presenter that submits a reorder's goods to the cart with a view that receives the
 * result as MallData.
 */
package com.yt.mall.order.reorder;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.lived.MallData;

public class ReorderContract {
    interface Presenter extends BasePresenter {
        void addCartItemLists(ReorderInfo reorderInfo);
    }

    interface View extends BaseView<Presenter> {
        void showAddCartResult(MallData<ReorderInfo> data);
    }
}
