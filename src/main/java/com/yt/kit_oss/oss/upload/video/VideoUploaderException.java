/*
 * Unchecked upload error that carries a string code, from VideoUploaderErrorCode or the SDK,
 * beside the message.
 */
package com.yt.kit_oss.oss.upload.video;

public class VideoUploaderException extends RuntimeException {
    public String code;

    public VideoUploaderException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
