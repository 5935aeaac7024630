/*
 * Fetches Hi-period data through the request helper and delivers the results to a view. Each
 * constructor stores one view and registers itself on it with setPresenter, leaving the other
 * three view fields null. A caller must therefore invoke only the fetch that matches the view it
 * constructed with, because any other fetch dereferences a null field. Each request asks for
 * main-thread callbacks, and every callback first checks isValid so a screen that is gone is not
 * touched.
 */
package com.yt.mall.my.hiperiod;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.hiperiod.entity.BillDetail;
import com.yt.mall.my.hiperiod.entity.BillFlow;
import com.yt.mall.my.hiperiod.entity.HiPeriodInfo;
import com.yt.mall.my.hiperiod.entity.MyBillInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class HiPeriodPresenter implements HiPeriodContract.Presenter{
    private HiPeriodContract.HiPeriodMainView hiPeriodMainView;
    private HiPeriodContract.HiPeriodBillView hiPeriodBillView;
    private HiPeriodContract.BillFlowListView hiBillFlowListView;
    private HiPeriodContract.HiPeriodBillDetailView hiPeriodBillDetailView;

    /**
     * Each API name passed to api() carries a "1.0.0/" prefix before the service method name.
     */
    public static final String GET_HIPERIOD_INFO = "1.0.0/buy.hiaccount.homepage.app";
    public static final String GET_HIPERIOD_MY_BILL_INFO = "1.0.0/buy.hiaccount.myBill.app";
    public static final String GET_HIPERIOD_BILL_FLOW_LIST = "1.0.0/buy.hiaccount.bill.detailPage.app";
    public static final String GET_HIPERIOD_HISTORY_BILL_INFO = "1.0.0/buy.hiaccount.bill.detail.app";

    public HiPeriodPresenter(HiPeriodContract.HiPeriodMainView hiPeriodMainView) {
        this.hiPeriodMainView = hiPeriodMainView;
        hiPeriodMainView.setPresenter(this);
    }
    public HiPeriodPresenter(HiPeriodContract.HiPeriodBillView hiPeriodBillView) {
        this.hiPeriodBillView  = hiPeriodBillView;
        hiPeriodBillView.setPresenter(this);
    }
    public HiPeriodPresenter(HiPeriodContract.BillFlowListView hiBillFlowListView){
        this.hiBillFlowListView = hiBillFlowListView;
        hiBillFlowListView.setPresenter(this);
    }
    public HiPeriodPresenter(HiPeriodContract.HiPeriodBillDetailView hiPeriodBillDetailView){
        this.hiPeriodBillDetailView = hiPeriodBillDetailView;
        hiPeriodBillDetailView.setPresenter(this);
    }

    /**
     * No request handles are kept, so start and destroy have nothing to set up or cancel.
     */
    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getHiPeriodInfo() {
        hiPeriodMainView.showLoading(false);

        ZalrerioRequestHelper.createHopRequest().api(GET_HIPERIOD_INFO).onMainThread().propose(new BaseRequest.ResponseCallback<BaseResponse<HiPeriodInfo>>() {
            @Override
            public void onSuccess(BaseResponse<HiPeriodInfo> data, boolean fromCache) {
                if (!hiPeriodMainView.isValid())
                    return;
                hiPeriodMainView.hideLoading();
                // A null response or payload hides the loading indicator but shows nothing else,
                // not even an empty state.
                if (data != null && data.data != null) {
                    hiPeriodMainView.showData(data.data);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!hiPeriodMainView.isValid())
                    return;

                hiPeriodMainView.hideLoading();
                // The throwable's message can be null, and it is passed on unchanged.
                hiPeriodMainView.showError(throwable.getMessage());
            }
        });
    }

    @Override
    public void getHiPeriodMyBillInfo() {
        hiPeriodBillView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api(GET_HIPERIOD_MY_BILL_INFO).onMainThread()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MyBillInfo>>() {
            @Override
            public void onSuccess(BaseResponse<MyBillInfo> data, boolean fromCache) {
                if (!hiPeriodBillView.isValid())
                    return;
                hiPeriodBillView.hideLoading();
                if (null != data&&data.data != null) {
                    hiPeriodBillView.showMyBillInfo(data.data);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!hiPeriodBillView.isValid())
                    return;
                hiPeriodBillView.hideLoading();
                hiPeriodBillView.showError(throwable.getMessage());
            }
        });
    }

    @Override
    public void getHiPeriodBillFlowList(int billId, int pageNo, int pageSize) {
        // No loading indicator is shown or hidden here. A null payload calls showEmpty instead,
        // and noMore is false even when the page is short, so the view must decide for itself when
        // paging ends.
        ZalrerioRequestHelper.createHopRequest().api(GET_HIPERIOD_BILL_FLOW_LIST).onMainThread()
                .addNullableData("billId",billId)
                .addNullableData("pageNo",pageNo)
                .addNullableData("pageSize",pageSize)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<BillFlow>>>() {
            @Override
            public void onSuccess(BaseResponse<List<BillFlow>> data, boolean fromCache) {
                if (!hiBillFlowListView.isValid())
                    return;
                if (null != data&&data.data != null) {
                    hiBillFlowListView.showBillFlowList(data.data,false);

                }else {
                    hiBillFlowListView.showEmpty();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!hiBillFlowListView.isValid())
                    return;
                hiBillFlowListView.showError(throwable.getMessage());
            }
        });
    }

    @Override
    public void getHistoryBillInfo(int billId) {
        // Loading is shown before the request, and both callbacks hide it again unless the view
        // has become invalid.
        hiPeriodBillDetailView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api(GET_HIPERIOD_HISTORY_BILL_INFO)
                .onMainThread()
                .addNullableData("billId", billId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<BillDetail>>() {
            @Override
            public void onSuccess(BaseResponse<BillDetail> data, boolean fromCache) {
                if (!hiPeriodBillDetailView.isValid())
                    return;
                hiPeriodBillDetailView.hideLoading();
                if (null != data&&data.data != null) {
                    hiPeriodBillDetailView.showBillInfo(data.data);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!hiPeriodBillDetailView.isValid())
                    return;
                hiPeriodBillDetailView.hideLoading();
                hiPeriodBillDetailView.showError(throwable.getMessage());
            }
        });
    }
}
