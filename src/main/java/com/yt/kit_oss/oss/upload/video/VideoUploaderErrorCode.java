/*
 * Six-character string codes for VideoUploaderException; because they are six characters long,
 * they pass VideoUploader's short-code mapping to ALIYUN unchanged.
 */
package com.yt.kit_oss.oss.upload.video;

public class VideoUploaderErrorCode {
    /**
     * 客户端错误
     */
    public static final String CLIENT = "900001";
    /**
     * 服务端调用失败
     */
    public static final String SERVER = "900002";
    /**
     * 阿里云错误
     */
    public static final String ALIYUN = "900003";
    /**
     * 视频大小超限
     */
    public static final String SIZE_LIMIT = "900004";
    /**
     * 视频时长超限
     */
    public static final String TIME_LIMIT = "900005";
}
