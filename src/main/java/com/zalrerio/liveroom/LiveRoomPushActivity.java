/*
 * Fetches the host's live room through LiveRoomHostPresenter and, once it arrives, builds a push
 * configuration, hands off to the library's LivePushActivity and closes itself. onCreate shows
 * loading and starts the request, and getRoomInfoSuccess is the only path that launches pushing.
 * If the server returns no usable room, hostNoMessage shows a dialog that can be left only through
 * its button, which also closes the activity. The room info and push URL are kept in fields when
 * the room arrives.
 */
package com.zalrerio.liveroom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.alivc.live.pusher.AlivcBeautyLevelEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushConstants;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.LivePushActivity;
import com.alivc.live.pusher.SharedPreferenceUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.liveroom.api.ILiveRoomHostContract;
import com.zalrerio.liveroom.api.LiveRoomHostPresenter;
import com.zalrerio.liveroom.model.LiveRoomInfo;
import com.yt.mall.base.activity.BaseActivity;

import java.io.File;

public class LiveRoomPushActivity extends BaseActivity implements ILiveRoomHostContract.View {
    private LiveRoomHostPresenter mPresenter;
    private LiveRoomInfo mLiveRoomInfo;
    private String mPushUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_push_config);
        mPresenter = new LiveRoomHostPresenter(this);
        // Loading is shown before the request; the presenter shows it again and hides it when a
        // response or a failure comes back.
        showLoading(true);
        mPresenter.getRoomInfo();
    }

    @Override
    public void getRoomInfoSuccess(LiveRoomInfo liveRoomInfo) {
        mLiveRoomInfo = liveRoomInfo;
        // The push URL from the room is passed to LivePushActivity, and the room id is forwarded
        // as its last argument.
        mPushUrl = liveRoomInfo.getPushUrl();
        long id = liveRoomInfo.getId();
        // The same image under external storage, at live_resource/background_push_land.png, serves
        // as both the paused and the poor-network push picture.
        String backgroundImagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "live_resource/background_push_land.png";
        AlivcLivePushConfig alivcLivePushConfig = new AlivcLivePushConfig();
        alivcLivePushConfig.setPausePushImage(backgroundImagePath);
        alivcLivePushConfig.setNetworkPoorPushImage(backgroundImagePath);
        alivcLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);
        alivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        boolean isAudio = false;

        // Resets the static MediaProjection permission result to null before this back-camera push
        // is started.
        AlivcLivePushConfig.setMediaProjectionPermissionResultData(null);


        //反转角度
        int mPreviewFlipIndex = 0;

        // The hint and actual target and minimum bitrates are all written from the 540P
        // resolution-first defaults, so each actual value matches its hint.
        SharedPreferenceUtils.setHintTargetBit(getApplicationContext(), AlivcLivePushConstants.BITRATE_540P_RESOLUTION_FIRST.DEFAULT_VALUE_INT_TARGET_BITRATE.getBitrate());
        SharedPreferenceUtils.setHintMinBit(getApplicationContext(), AlivcLivePushConstants.BITRATE_540P_RESOLUTION_FIRST.DEFAULT_VALUE_INT_MIN_BITRATE.getBitrate());
        SharedPreferenceUtils.setTargetBit(getApplicationContext(), AlivcLivePushConstants.BITRATE_540P_RESOLUTION_FIRST.DEFAULT_VALUE_INT_TARGET_BITRATE.getBitrate());
        SharedPreferenceUtils.setMinBit(getApplicationContext(), AlivcLivePushConstants.BITRATE_540P_RESOLUTION_FIRST.DEFAULT_VALUE_INT_MIN_BITRATE.getBitrate());

        // 画面长宽比例设置
        alivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // The display-fit preference stores the same aspect-fill mode that was set on the config,
        // keeping the two in step.
        SharedPreferenceUtils.setDisplayFit(getApplicationContext(), AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL.getPreviewDisplayMode());
        // The orientation passed here matches the config's preview orientation; isAudio is false,
        // the flip index is 0, and the remaining literals are passed positionally.
        LivePushActivity.startActivity(this, alivcLivePushConfig, mPushUrl, true, isAudio, false, AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT, mPreviewFlipIndex, false, "", "", false, alivcLivePushConfig.isExternMainStream(), true, 25, id);
        // Finishing removes this screen from the back stack, so leaving the push screen does not
        // return here.
        finish();
    }

    @Override
    public void hostNoMessage(String toastString) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(toastString);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PluginAgent.onClick(this, dialog, which);
                finish();
            }
        });
        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it;
        // the button, which finishes the activity, is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setPresenter(ILiveRoomHostContract.Presenter presenter) {

    }


}
