/*
 * The screen the presenter drives: it supplies the video id and receives loading state, then a URL
 * or an error.
 */
package cn.zalrerio.detail.video;

import androidx.lifecycle.LifecycleOwner;

public interface IVideoPlayerView extends LifecycleOwner {
    void showLoading();
    void hideLoading();
    /**
     * the video resource url
     */
    void setVideoUrl(String url);

    void setErrorMsg(String errorMsg);

    int getVideoId();
}
