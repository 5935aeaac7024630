/*
 * Sends the audience-side requests for a live room and hands each result to the user view. Every
 * method follows one shape: it builds a request with the request helper, attaches an id, and in
 * the callback checks the response and its data before calling a view method. Most requests are
 * bound to the view with cancelRequestOnStop and built with onMainThread. exitChatRoom and
 * getAlivcAccessKey leave out the binding, and exitChatRoom also leaves out onMainThread. Only
 * getPaiSecretKey shows loading itself, while getLiveById and getPaiSecretKey hide it in both
 * callbacks.
 */
package com.zalrerio.liveroom.api;

import com.zalrerio.liveroom.model.AudienceLiveRoomInfo;
import com.zalrerio.liveroom.model.ParSecretKey;
import com.zalrerio.liveroom.model.RelationGoods;
import com.zalrerio.liveroom.model.VideoSourceData;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.model.JuProductListResp;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

import java.util.List;

public class LiveRoomUserPresenter implements ILiveRoomUserContract.Presenter {
    private ILiveRoomUserContract.View mView;

    public LiveRoomUserPresenter(ILiveRoomUserContract.View view) {
        this.mView = view;
    }

    @Override
    public void getLiveById(long liveId) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.getLiveById")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNullableData("liveId", liveId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<AudienceLiveRoomInfo>>() {

                    @Override
                    public void onSuccess(BaseResponse<AudienceLiveRoomInfo> response, boolean isFromCache) {
                        mView.hideLoading();
                        // Only the success flag is checked, so a successful response with null
                        // data still reaches getLiveRoomInfoSuccess as null; a missing response or
                        // a false flag sends the response message, or null, to showError.
                        if (null !=response && response.success ){
                            mView.getLiveRoomInfoSuccess(response.data);
                        }else {
                            mView.showError(null != response ? response.message : null);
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
    public void getRoomAddress(String roomId) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.getRoomAddr")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNullableData("roomId", roomId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<String>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<String>> response, boolean isFromCache) {
                        // The address list is passed on only when present; an absent list leaves
                        // the view untouched, and a failure is only logged.
                        if (null != response && null != response.data) {
                            mView.setRoomAddress(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.d(e.getMessage());
                    }
                });
    }

    @Override
    public void exitChatRoom(String roomId) {
        // This request is neither bound to the view nor marked onMainThread; its response is
        // ignored and only a failure is logged.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.exitChatRoom")
                .addNullableData("roomId", roomId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.d(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> response, boolean isFromCache) {
                    }
                });
    }

    @Override
    public void getPaiSecretKey(long liveId) {
        // Loading is shown here and hidden first in both callbacks.
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.home.getPaiSecretKey").onMainThread()
                .cancelRequestOnStop(mView)
                .addNullableData("liveId", liveId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ParSecretKey>>() {

                    @Override
                    public void onSuccess(BaseResponse<ParSecretKey> parSecretKeyBaseResponse, boolean isfromcache) {
                        mView.hideLoading();
                        // Only the key's pasteText reaches the view; with no response or no data,
                        // nothing is shown once loading is hidden.
                        if (parSecretKeyBaseResponse != null && parSecretKeyBaseResponse.data != null) {
                            mView.showPaiSecret(parSecretKeyBaseResponse.data.getPasteText());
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
    public void getFlashBuy(long liveId, boolean showPop) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.flashBuy.flashBuyActivityList4Live").onMainThread()
                .cancelRequestOnStop(mView)
                .addNullableData("liveId", liveId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<JuProductListResp.ActivityItem>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<JuProductListResp.ActivityItem>> data, boolean isfromcache) {
                        if (null != data && null != data.data) {
                            // showPop is captured by the anonymous callback and passed back
                            // untouched with the activity list.
                            mView.setJuList(data.data, showPop);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure is only logged, and the view keeps its current list.
                        Logs.d(e.getMessage());
                    }
                });
    }

    @Override
    public void getLiveGoodsList(long liveId, boolean showPop) {
        // liveId is added with addNonNullableData here, unlike the addNullableData used by the
        // other liveId requests in this class.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.getItemsByLiveId").onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("liveId", liveId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<RelationGoods>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<RelationGoods>> data, boolean isfromcache) {
                        if (null != data && null != data.data) {
                            mView.setGoodsList(data.data, showPop);
                        }
                    }

                    // Failures leave the goods list unchanged and are not logged.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    @Override
    public void getAlivcAccessKey(int videoId) {
        // The int videoId is sent with addNonNullableData, and this request is not bound to the
        // view with cancelRequestOnStop.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.video.getVideoById.app")
                .onMainThread()
                .addNonNullableData("videoId", videoId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<VideoSourceData>>() {

                    @Override
                    public void onSuccess(BaseResponse<VideoSourceData> data, boolean isFromCache) {
                        // The view gets exactly one setVideoSource call per response: the four
                        // fields when data exists, otherwise four empty strings.
                        if (null != data && null != data.data) {
                            mView.setVideoSource(data.data.getVid(), data.data.getAccessKeyId(), data.data.getAccessKeySecret(), data.data.getSecurityToken());
                        } else {
                            mView.setVideoSource("", "", "", "");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport failures go to showError instead of setVideoSource.
                        mView.showError(e.getMessage());
                    }
                });

    }

    @Override
    public void saveReservation(long liveId) {
        // The reservation result is ignored; only failures are logged.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.saveReservation").onMainThread()
                .cancelRequestOnStop(mView)
                .addNullableData("liveId", liveId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.d(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> data, boolean isfromcache) {

                    }
                });
    }

    @Override
    public void getItemCount(long liveId) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.live.getItemCountByLiveId").onMainThread()
                .cancelRequestOnStop(mView)
                .addNullableData("liveId", liveId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Integer>>() {

                    @Override
                    public void onSuccess(BaseResponse<Integer> data, boolean isfromcache) {
                        // The null check on data.data is needed because updateItemCount takes an
                        // int and the Integer is unboxed; a null count would throw
                        // NullPointerException, so it is skipped and the shown count stays as it
                        // was.
                        if (null != data && null != data.data) {
                            mView.updateItemCount(data.data);
                        }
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
