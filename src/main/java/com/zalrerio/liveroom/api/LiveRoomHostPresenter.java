/*
 * Loads the host's room and changes a live's status through the request helper, reporting room
 * results to the host view. getRoomInfo drives the view's loading state and picks between the room
 * callback, the no-room dialog and the error path. changeLiveStatus only logs its outcome.
 */
package com.zalrerio.liveroom.api;

import com.zalrerio.liveroom.model.LiveRoomInfo;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

public class LiveRoomHostPresenter implements ILiveRoomHostContract.Presenter {
    private ILiveRoomHostContract.View mView;

    public LiveRoomHostPresenter(ILiveRoomHostContract.View view) {
        this.mView = view;
    }

    @Override
    public void getRoomInfo() {
        // Loading is shown before sending and hidden first in both callbacks, so every finished
        // request clears it.
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.getLiveByHost")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<LiveRoomInfo>>() {

                    @Override
                    public void onSuccess(BaseResponse<LiveRoomInfo> response, boolean isFromCache) {
                        mView.hideLoading();
                        //获取直播间地址成功
                        if (null !=response && null != response.data && response.success){
                            mView.getRoomInfoSuccess(response.data);
                        }else {
                            mView.hostNoMessage(null != response ? response.message : null);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.hideLoading();
                        mView.showError(e.getMessage());
                    }
                });


    }

    @Override
    public void changeLiveStatus(int status, long liveId) {
        // Unlike getRoomInfo, this request is built without onMainThread or cancelRequestOnStop,
        // and nothing is reported to the view.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.changeStatus")
                .addNullableData("liveId", liveId)
                .addNullableData("status", status)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean isFromCache) {
                        // This log line is written for any response that arrives, whatever its
                        // Boolean data or success flag.
                        Logs.d("更改直播状态成功");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.d(e.getMessage());
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

}
