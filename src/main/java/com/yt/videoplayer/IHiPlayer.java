/*
 * Playback control, display targets and event listeners for a video player; the SDK's InfoBean and
 * ErrorInfo pass through the info and error callbacks unchanged. A caller sets a source, prepares,
 * then starts. In the shown implementation, each listener setter holds one listener and null
 * removes it.
 */
package com.yt.videoplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/** The app's video player; VPlayerFactory makes one over the player SDK. */
public interface IHiPlayer {

    enum HiScaleMode {
        HI_SCALE_ASPECT_FILL
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        /**
         * Carries the SDK's loading percent and network speed as given.
         */
        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnStateChangedListener {
        /**
         * newState holds the SDK's state constants, such as IPlayer.idle and IPlayer.started in
         * the shown implementation.
         */
        void onStateChanged(int newState);
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    void setDataSource(String url);

    /**
     * Alternative to setDataSource that names the video by vid and opens it with STS credentials;
     * either call replaces the current source.
     */
    void setVidStsSource(String vid, String accessKeyId, String accessKeySecret, String securityToken);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    /**
     * In the shown implementation, true only while in the started state.
     */
    boolean isPlaying();

    long getDuration();

    /** accurate seeks land on the exact time, others on the nearest key frame. */
    void seekTo(int positionMs, boolean accurate);

    void setAutoPlay(boolean autoPlay);

    void setLoop(boolean loop);

    void setMute(boolean mute);

    boolean isMute();

    void setScaleMode(HiScaleMode mode);

    /**
     * Two display targets: a Surface, as made from a TextureView, or a SurfaceHolder from a
     * SurfaceView.
     */
    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnLoadingStatusListener(OnLoadingStatusListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    /**
     * Stored separately by the implementation, which also tracks state for itself.
     */
    void setonOnStateChangedListener(OnStateChangedListener l);

    void setOnErrorListener(OnErrorListener l);
}
