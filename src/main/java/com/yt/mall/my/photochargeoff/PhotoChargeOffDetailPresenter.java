/*
 * Loads one brand-task shop record by id and submits a form for it. start fetches the record and
 * keeps the view's loading state on until the response arrives. It then passes the task, or null,
 * to the view. submit sends the base64 string as the "form" field; on success it posts a
 * RefreshEvent on the default EventBus so the list screen reloads, then closes the view. destroy
 * drops the view reference.
 */
package com.yt.mall.my.photochargeoff;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.photochargeoff.model.BrandTask;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PhotoChargeOffDetailPresenter implements PhotoChargeOffDetailContract.Presenter {

    PhotoChargeOffDetailContract.View mView;
    private long id;

    /**
     * Registers itself with the view; nothing is fetched until start is called.
     */
    public PhotoChargeOffDetailPresenter(PhotoChargeOffDetailContract.View view, long id) {
        mView = view;
        this.id = id;
        view.setPresenter(this);
        Logs.e("id2",""+id);
    }

    @Override
    public void submit(String base64) {
        com.yt.http.ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.brandtask.updateBrandTaskShop")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("form", base64)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse, boolean isCache) {
                        // The event is posted before finish, so the list fragment's subscriber
                        // reloads while the detail view closes.
                        EventBus.getDefault().post(new RefreshEvent());
                        mView.finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Failures only show the throwable's message as a toast; the view stays
                        // open so the user can submit again.
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void start() {
        fetchData(id);
    }

    private void fetchData(long id) {
        mView.showLoading(true);
        com.yt.http.ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.brandtask.getBrandTaskShopById")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("brandTaskShopId", id)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<BrandTask>>() {
                    @Override
                    public void onSuccess(BaseResponse<BrandTask> brandTaskBaseResponse, boolean isCache) {
                        // A null response or null data reaches displayContent as null, so the view
                        // receives null rather than an empty task.
                        BrandTask task = null;
                        if (brandTaskBaseResponse != null && brandTaskBaseResponse.data != null) {
                            task = brandTaskBaseResponse.data;
                        }
                        mView.displayContent(task);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed load only ends the loading state; no error state or message is
                        // shown.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
