package com.yt.videoplayer;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/** What a player view reports to the screen that shows it. */
public interface VideoListener {
    void onPrepared();

    void onInfo(InfoBean infoBean);

    void onCompletion();

    void onLoadingBegin();

    void onLoadingProgress(int percent, float kbps);

    void onLoadingEnd();

    void onSeekComplete();

    void onStateChanged(int newState);

    void onError(ErrorInfo errorInfo);
}
