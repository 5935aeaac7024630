/*
 * Gives VideoUploader the two mall endpoints it needs: one fetches STS upload credentials and the
 * other records a finished upload. Both go through HopReq's startSync and read the response's data
 * field.
 */
package com.yt.kit_oss.biz.mall;

import com.google.gson.reflect.TypeToken;
import com.yt.kit_oss.oss.upload.video.VideoUploaderApiInterface;
import com.yt.kit_oss.oss.upload.video.VideoUploaderSts;
import com.yt.kit_rxhttp.http.req.HopReq;

class MallVideoUploaderApiProvider implements VideoUploaderApiInterface {
    private static final String GET_STS_AUTH = "1.0.0/mall.video.getStsAuth";
    private static final String SAVE_VIDEO = "1.0.0/mall.video.saveVideo";

    @Override
    public VideoUploaderSts getVideoUploadSts() {
        // Any failure is only printed, so callers receive null rather than an exception and must
        // check for it.
        VideoUploaderSts videoUploaderSts = null;
        try {
            videoUploaderSts = (VideoUploaderSts) HopReq.createReq()
                    .api(GET_STS_AUTH)
                    .startSync(new TypeToken<VideoUploaderSts>() {
                    }.getType()).data;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoUploaderSts;
    }

    @Override
    public int saveVideo(String videoId, String videoName, long videoLength, int videoType) throws Exception {
        // Exceptions propagate to the caller. A null data field makes the unboxing to int throw
        // NullPointerException.
        return (Integer) HopReq.createReq().api(SAVE_VIDEO)
                .addParam("vid", videoId)
                .addParam("videoName", videoName)
                .addParam("videoSize", Long.valueOf(videoLength))
                .addParam("videoType", Integer.valueOf(videoType))
                .startSync(new TypeToken<Integer>() {
                }.getType()).data;
    }
}
