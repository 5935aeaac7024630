/*
 * Uploads a local video and its cover image with the Alibaba Cloud VOD short-video SDK and exposes
 * the upload as a Flowable of progress items followed by one result. On subscription it asks the
 * provider for STS credentials, builds the session and starts the SDK client, then turns the SDK
 * callbacks into emitter events. After the SDK reports success, it registers the video through
 * provider.saveVideo and emits that id together with the cover URL. Each end path releases the
 * client and deletes the local cover file.
 */
package com.yt.kit_oss.oss.upload.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.yt.kit_oss.media.video.VideoUploadedRes;
import com.yt.kit_oss.oss.rx.ProgressOrResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

/**
 * ali vod 上传
 *
 */
public class VideoUploader {
    /**
     * 启动上传
     *
     * @param context    当前上下文
     * @param videoPath  视频文件路径
     * @param imagePath  视频封面路径
     * @param videoName  视频名
     * @param videoType  视频业务类型
     */
    public static Flowable<ProgressOrResult<VideoUploadedRes>> startUpload(final Context context, final VideoUploaderApiInterface provider, final String videoPath, final String imagePath, final String videoName, final long videoLength, final int videoType) throws Exception {
        // The argument check runs at call time, but its error reaches the subscriber only on
        // subscription; videoType is not checked, and videoLength must be positive.
        if (context == null || provider == null || videoPath == null || imagePath == null || videoName == null || videoLength <= 0) {
            return Flowable.error(new IllegalArgumentException("params is null"));
        }
        // Nothing runs until subscription, and each subscription starts its own upload with fresh
        // credentials; BUFFER keeps every progress item when the subscriber is slower than the SDK
        // callbacks.
        return Flowable.create(new FlowableOnSubscribe<ProgressOrResult<VideoUploadedRes>>() {
            @Override
            public void subscribe(final FlowableEmitter<ProgressOrResult<VideoUploadedRes>> emitter) throws Exception {
                // A null credential set throws here; Flowable.create delivers that as onError with
                // the SERVER code, before any client is created.
                VideoUploaderSts videoUploadSts = provider.getVideoUploadSts();
                if (videoUploadSts == null) {
                    throw new VideoUploaderException(VideoUploaderErrorCode.SERVER, "获取授权失败");
                }
                VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                        .setMaxRetryCount(2)
                        .setConnectionTimeout(15 * 1000)
                        .setSocketTimeout(15 * 1000)
                        .build();
                SvideoInfo svideoInfo = new SvideoInfo();
                // The VOD title comes from the file name of videoPath, not from videoName;
                // videoName goes only to saveVideo.
                svideoInfo.setTitle(new File(videoPath).getName());
                svideoInfo.setDesc("");
                svideoInfo.setCateId(1);
                VodSessionCreateInfo info = new VodSessionCreateInfo.Builder()
                        .setImagePath(imagePath)
                        .setVideoPath(videoPath)
                        .setAccessKeyId(videoUploadSts.accessKeyId)
                        .setAccessKeySecret(videoUploadSts.accessKeySecret)
                        .setSecurityToken(videoUploadSts.securityToken)
                        .setExpriedTime(String.valueOf(videoUploadSts.formatExpiration))
                        .setIsTranscode(true)
                        .setSvideoInfo(svideoInfo)
                        .setVodHttpClientConfig(vodHttpClientConfig)
                        .build();
                final VODSVideoUploadClientImpl vodsVideoUploadClient = new VODSVideoUploadClientImpl(context);
                try {
                    vodsVideoUploadClient.init();
                    vodsVideoUploadClient.uploadWithVideoAndImg(info, new VODSVideoUploadCallback() {
                        @Override
                        public void onUploadSucceed(final String videoId, String imageUrl) {
                            //上传视频完成后删除本地的封面文件
                            deleteLocalThumbPic(context, imagePath);
                            try {
                                // If saveVideo throws, the success becomes a SERVER failure
                                // through onUploadFailed, so the subscriber gets onError instead
                                // of a result.
                                int saveVideoId = provider.saveVideo(videoId, videoName, videoLength, videoType);
                                destroyClient(vodsVideoUploadClient);
                                //发出成功结果
                                emitter.onNext(new ProgressOrResult<VideoUploadedRes>(new VideoUploadedRes(saveVideoId, imageUrl)));
                                emitter.onComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onUploadFailed(VideoUploaderErrorCode.SERVER, "视频保存到服务端返回出错");
                            }

                        }

                        @Override
                        public void onUploadFailed(String code, String message) {
                            destroyClient(vodsVideoUploadClient);
                            deleteLocalThumbPic(context, imagePath);
                            //短的错误code统一归为阿里云错误
                            if (!TextUtils.isEmpty(code) && code.length() < 6) code = VideoUploaderErrorCode.ALIYUN;
                            emitter.onError(new VideoUploaderException(code, message));
                        }

                        @Override
                        public void onUploadProgress(long uploadedSize, long totalSize) {
                            // Percentage from bytes: 30 of 120 bytes gives 30*100/120 = 25.
                            // Multiplying before dividing keeps integer precision, and the long
                            // product leaves room for large files.
                            emitter.onNext(new ProgressOrResult<VideoUploadedRes>((int) (uploadedSize * 100 / totalSize), ""));
                        }

                        @Override
                        public void onSTSTokenExpried() {
                            // An expired token ends the upload as an ALIYUN failure; the
                            // credentials are not refreshed here.
                            onUploadFailed(VideoUploaderErrorCode.ALIYUN, "授权过期");
                        }

                        @Override
                        public void onUploadRetry(String code, String message) {
                            // A retry notice, and likewise a resume notice, ends the upload as a
                            // failure instead of waiting for the SDK to retry.
                            onUploadFailed(VideoUploaderErrorCode.ALIYUN, "重试失败");
                        }

                        @Override
                        public void onUploadRetryResume() {
                            onUploadFailed(VideoUploaderErrorCode.ALIYUN, "重试失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If init or starting the upload throws, the client is released and the
                    // exception rethrown, so Flowable.create delivers it through onError.
                    destroyClient(vodsVideoUploadClient);
                    throw e;
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Tries three deletions, each only if the file still exists: the given path, then its
     * canonical path, then a file with the same name in the app's private files directory. Errors
     * are only printed.
     */
    private static void deleteLocalThumbPic(Context context, String videoThumbPath) {
        if (TextUtils.isEmpty(videoThumbPath)) return;
        try {
            File file = new File(videoThumbPath);
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    context.deleteFile(file.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels and then releases the client, printing any error so that cleanup never throws inside
     * a callback.
     */
    private static void destroyClient(VODSVideoUploadClientImpl vodsVideoUploadClient) {
        if (vodsVideoUploadClient == null) return;
        try {
            vodsVideoUploadClient.cancel();
            vodsVideoUploadClient.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
