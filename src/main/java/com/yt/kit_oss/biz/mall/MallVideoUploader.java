/*
 * Checks a local video file and hands it to VideoUploader together with the mall API provider,
 * exposing the upload as a Flowable of progress-or-result items. An empty path or a null context
 * fails at once as an error Flowable, with no thread started. Otherwise nothing runs until
 * subscription. Then the thumbnail, size and duration probe runs on a new thread, and the
 * emissions are observed on the Android main thread.
 */
package com.yt.kit_oss.biz.mall;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.yt.kit_oss.media.util.FileProcessing;
import com.yt.kit_oss.media.video.VideoUploadedRes;
import com.yt.kit_oss.oss.rx.ProgressOrResult;
import com.yt.kit_oss.oss.upload.video.VideoUploader;
import com.yt.kit_oss.oss.upload.video.VideoUploaderErrorCode;
import com.yt.kit_oss.oss.upload.video.VideoUploaderException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

public class MallVideoUploader {

    public static Flowable<ProgressOrResult<VideoUploadedRes>> upload(final Context context, final String videoPath, final int videoType) {
        if (TextUtils.isEmpty(videoPath)) {
            return Flowable.error(new RuntimeException("视频路径为空"));
        }
        if (context == null) {
            return Flowable.error(new RuntimeException("context is null"));
        }

        // Packs thumbnail path, file name, size and type into an Object[] whose positions the
        // flatMap below casts back. Reordering either side breaks the casts at runtime.
        return Flowable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                String videoImgPath = FileProcessing.getVideoThumb(context, videoPath);

                File file = new File(videoPath);
                // The name is the text after the last '/': "/sdcard/a.mp4" gives "a.mp4". A path
                // ending in '/' gives an empty name, which the check below rejects.
                String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                long videoSize = file.length();
                if (videoSize <= 0) {
                    throw new VideoUploaderException(VideoUploaderErrorCode.CLIENT, "视频处理出错");
                } else if (videoSize / 1024 / 1024 > 50) {
                    throw new VideoUploaderException(VideoUploaderErrorCode.SIZE_LIMIT, "视频大小不能超过50M");
                }

                // 视频时长
                MediaPlayer mediaPlayer = new MediaPlayer();
                long duration;
                try {
                    mediaPlayer.setDataSource(file.getPath());
                    mediaPlayer.prepare();
                    duration = mediaPlayer.getDuration();
                    mediaPlayer.stop();
                } finally {
                    mediaPlayer.release();
                }
                if (TextUtils.isEmpty(videoImgPath) || duration <= 0 || TextUtils.isEmpty(videoName)) {
                    throw new VideoUploaderException(VideoUploaderErrorCode.CLIENT, "视频处理出错");
                }
                // Duration is in milliseconds: 299,999 ms gives 4 and passes, while exactly
                // 300,000 ms gives 5 and is rejected.
                if ((duration / 1000 / 60) >= 5) {
                    throw new VideoUploaderException(VideoUploaderErrorCode.TIME_LIMIT, "视频长度不能超过5分钟");
                }
                return new Object[]{videoImgPath, videoName, videoSize, videoType};
            }
        }).flatMap(new Function<Object[], Flowable<ProgressOrResult<VideoUploadedRes>>>() {
            @Override
            public Flowable<ProgressOrResult<VideoUploadedRes>> apply(Object[] objects) throws Exception {
                // Casts follow the array order built above; size was boxed as Long and type as
                // Integer.
                return VideoUploader.startUpload(context, new MallVideoUploaderApiProvider(), videoPath, (String) objects[0], (String) objects[1], (Long) objects[2], (Integer) objects[3]);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

}
