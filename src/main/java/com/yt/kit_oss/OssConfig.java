/*
 * Shared string constants for the OSS kit: bucket names, a strategy key, two remote API paths, a
 * private-file path prefix and the default picture suffix.
 */
package com.yt.kit_oss;

public class OssConfig {

    @Deprecated
    public static final String V_SITE_AVATAR_BUCKET_NAME = "site-pic-pro";

    /**
     * 默认公开图片空间名
     */
    public static final String DEFAULT_PIC_BUCKET_NAME = "yangtuo";

    public static final String CAPTURE_STRATEGY = "com.yt.kit_oss.CAPTURE_STRATEGY";


    /**
     * Full download address for private files; the API constant below is a relative versioned
     * method path instead.
     */
    public static final String API_DOWNLOAD_PRIVATE_FILE = "https://files.example/admin/ossObject/download.do";
    public static final String API_GET_SERVER_SIGN = "1.0.1/zalrerio.base.alita.doc.OssObjectWebApi.getServerSignature";
    /**
     * Matches the leading segment of the custom object path shown in ImageSelector's example.
     */
    public static final String PRIVATE_FILE_URL_PRE = "pvt";
    /**
     * 图片默认格式.jpg
     */
    public static final String DEFAULT_PIC_SUFFIX = ".jpg";
}
