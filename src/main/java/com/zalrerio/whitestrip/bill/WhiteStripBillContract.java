/*
 * Pairs one presenter interface with several view interfaces for the bill screens: the presenter
 * exposes three fetch calls, and each view sub-interface receives one kind of result, on top of
 * the shared BaseView callbacks.
 */
package com.zalrerio.whitestrip.bill;

import com.zalrerio.whitestrip.bill.resp.BillDetail;
import com.zalrerio.whitestrip.bill.resp.BillFlow;
import com.zalrerio.whitestrip.bill.resp.WhiteStripBill;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

import java.util.List;

public interface WhiteStripBillContract {


    /**
     * Implemented by WhiteStripBillActivity to receive the combined current and next bill data.
     */
    interface BillView extends View {

        void showMyBillInfo(WhiteStripBill data);
    }

    /**
     * Inside this contract, the name View refers to this interface rather than android.view.View.
     */
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void getMyBillInfo(boolean curSuccess);

        void getHiPeriodBillFlowList(int page, int size, int orderId);

        void getMonthBillDetail(int billId);
    }

    /**
     * Implemented by WhiteStripBillDetailActivity to receive the answer to getMonthBillDetail.
     */
    interface BillDetailView extends View {
        void showMonthBillDetail(BillDetail data);
    }

    interface BillFlowListView extends View {
        void showBillFlowList(List<BillFlow> data, boolean isFirstPage);
        void viewReset();
    }


}
