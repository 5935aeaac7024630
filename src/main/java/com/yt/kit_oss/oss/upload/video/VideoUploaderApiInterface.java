/*
 * Supplied by the caller of startUpload; credentials are fetched on each subscription, and the id
 * that saveVideo returns becomes VideoUploadedRes.videoId.
 */
package com.yt.kit_oss.oss.upload.video;

public interface VideoUploaderApiInterface {

    /**
     * 获取上传的密钥
     */
    VideoUploaderSts getVideoUploadSts();

    /**
     * 把获取的文件id保存到服务端
     */
    int saveVideo(String videoId, String videoName, long videoLength, int videoType) throws Exception;
}
