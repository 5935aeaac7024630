/*
 * Declares the host-side contract: the presenter loads the host's room and changes a live's
 * status, and the view receives the room or a message when it cannot be loaded.
 */
package com.zalrerio.liveroom.api;

import com.zalrerio.liveroom.model.LiveRoomInfo;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

/**
 * @Desc 主播
 */
public interface ILiveRoomHostContract {

    interface Presenter extends BasePresenter {
        void getRoomInfo();

        void changeLiveStatus(int status, long liveId);

    }

    interface View extends BaseView<Presenter> {
        void getRoomInfoSuccess(LiveRoomInfo liveRoomInfo);
        void hostNoMessage(String toastString);
    }

}
