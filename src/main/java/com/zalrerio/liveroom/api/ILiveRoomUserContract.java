/*
 * Declares the audience-side contract: each presenter request is keyed by a live, room or video
 * id, and the matching view method receives its result.
 */
package com.zalrerio.liveroom.api;

import androidx.annotation.Nullable;

import com.zalrerio.liveroom.model.AudienceLiveRoomInfo;
import com.zalrerio.liveroom.model.RelationGoods;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.model.JuProductListResp;

import java.util.List;

/**
 * @Desc 用户
 */
public interface ILiveRoomUserContract {

    interface Presenter extends BasePresenter {
        void getLiveById(long liveId);
        void getRoomAddress(String roomId);
        void exitChatRoom(String roomId);
        void getPaiSecretKey(long liveId);
        void getFlashBuy(long liveId, boolean showPop);
        void getLiveGoodsList(long liveId, boolean showPop);
        void getAlivcAccessKey(int videoId);
        void saveReservation(long liveId);
        void getItemCount(long liveId);
    }

    interface View extends BaseView<Presenter> {
        void getLiveRoomInfoSuccess(AudienceLiveRoomInfo audienceLiveRoomInfo);
        void setRoomAddress(List<String> pushUrlList);
        void showPaiSecret(String pasteText);
        /**
         * The showPop flag given to getFlashBuy or getLiveGoodsList comes back here unchanged,
         * together with the list.
         */
        void setJuList(List<JuProductListResp.ActivityItem> datalist, boolean showPop);
        void setGoodsList(List<RelationGoods> data, boolean showPop);
        /**
         * Any of the four may be null when taken from the response's fields; when the response has
         * no data, the presenter passes four empty strings instead.
         */
        void setVideoSource(@Nullable String mVid, @Nullable String mAccessKeyId, @Nullable String mAccessKeySecret, @Nullable String mSecurityToken);
        void updateItemCount(int data);

    }

}
