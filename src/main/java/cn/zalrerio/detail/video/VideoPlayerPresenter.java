/*
 * Fetches a video's playable URL from the server using the id the view supplies, and hands the URL
 * or an error message back to the view. setView must come first. prepareVideoSource then shows
 * loading and issues the request, whose callbacks run on the main thread.
 */
package cn.zalrerio.detail.video;

import com.zalrerio.model.detail.model.VideoItem;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class VideoPlayerPresenter implements IVideoPlayerPresenter {
    private IVideoPlayerView videoPlayerView;

    @Override
    public void prepareVideoSource() {
        // videoPlayerView is null until setView is called, so this throws if the calls come in the
        // wrong order.
        videoPlayerView.showLoading();
        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/mall.video.getVideoByWithUrl.app")
                .onMainThread()
                .addNonNullableData("videoId", videoPlayerView.getVideoId())
                .propose(new BaseRequest.ResponseCallback<BaseResponse<VideoItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<VideoItem> data, boolean isMockData) {
                        // A missing payload is reported to the view as an error without a message.
                        if (data == null || data.data == null) {
                            videoPlayerView.setErrorMsg(null);
                            return;
                        }
                        String url = data.data.videoUrl;
                        videoPlayerView.setVideoUrl(url);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // The throwable's message may be null, which is the same value the
                        // missing-payload case sends.
                        videoPlayerView.setErrorMsg(throwable.getMessage());
                    }
                });
    }

    @Override
    public void setView(IVideoPlayerView view) {
        this.videoPlayerView = view;
    }
}
