/*
 * Presenter contract: attach the view with setView before calling prepareVideoSource.
 */
package cn.zalrerio.detail.video;

public interface IVideoPlayerPresenter {
    void prepareVideoSource();

    void setView(IVideoPlayerView view);

}
