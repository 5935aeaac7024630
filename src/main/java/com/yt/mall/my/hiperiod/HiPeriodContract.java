/*
 * Pairs a single Presenter, which has one fetch method per screen, with a View subtype per screen
 * whose show method receives the matching result. A HiPeriodPresenter holds only the view type it
 * was built with, so each instance serves just one of these screens.
 */
package com.yt.mall.my.hiperiod;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.hiperiod.entity.BillDetail;
import com.yt.mall.my.hiperiod.entity.BillFlow;
import com.yt.mall.my.hiperiod.entity.HiPeriodInfo;
import com.yt.mall.my.hiperiod.entity.MyBillInfo;

import java.util.List;

public interface HiPeriodContract {
    interface View extends BaseView<Presenter>{

    }
    interface Presenter extends BasePresenter{
        /**
         * 获取海账期详情页面数据
         * */
        void getHiPeriodInfo();

        /**
         * 获取我的账单数据
         * */
        void getHiPeriodMyBillInfo();

        /**
         * 获取账单流水列表
         * @param billId 账单ID
         * @param pageNo 页码
         * @param pageSize 页面大小
         * */
        void getHiPeriodBillFlowList(int billId,int pageNo,int pageSize);

        /**
         * 获取历史账单详情
         * @param billId 账单ID
         * */
        void getHistoryBillInfo(int billId);
    }

    /**
     * Declares nothing beyond View, and HiPeriodPresenter has no constructor that accepts it.
     */
    interface HiPeriodTotalAmountView extends View{

    }

    interface HiPeriodMainView extends View{
        void showData(HiPeriodInfo info);
    }

    interface HiPeriodBillView extends View{
        void showMyBillInfo(MyBillInfo data);
    }

    interface BillFlowListView extends View{
        /**
         * noMore reports whether later pages exist. HiPeriodPresenter passes false in every case.
         */
        void showBillFlowList(List<BillFlow> data, boolean noMore);
    }

    interface HiPeriodBillDetailView extends View{
        void showBillInfo(BillDetail data);
    }

}
