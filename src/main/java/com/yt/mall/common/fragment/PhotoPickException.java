/*
 * Maps photo upload error messages to the text to show the user. It is a plain class, not an
 * exception, and getInstance builds a new one on every call.
 */
package com.yt.mall.common.fragment;

import android.text.TextUtils;

public class PhotoPickException {
    public static final String MSG_PICK_FAIL = "图片上传失败，请稍后重试";
    public static final String MSG_COMPRESS_FAIL = "图片压缩失败,请检查图片是否过大或者稍后重试";
    public static final String MSG_UPLOAD_FAIL = "图片上传失败，请检查网络是否畅通或者稍后重试";
    public static final String MSG_PHOTO_PATH_NULL = "上传文件路径不能为空";
    public static final String MSG_CANCEL = "当前操作已取消";
    public static final String MSG_UNKOWN_ERROR = "未知错误";
    public static final String DEFAULT_MSG = "图片选择失败";

    public static PhotoPickException getInstance() {
        return new PhotoPickException();
    }

    /**
     * Empty input gives an empty string, and the path-null and compress-fail messages pass through
     * unchanged. Any other message becomes MSG_UPLOAD_FAIL.
     */
    public String handleOssError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        if (MSG_PHOTO_PATH_NULL.equals(msg)) {
            return MSG_PHOTO_PATH_NULL;
        }
        if (MSG_COMPRESS_FAIL.equals(msg)) {
            return MSG_COMPRESS_FAIL;
        }
        return MSG_UPLOAD_FAIL;
    }

}
