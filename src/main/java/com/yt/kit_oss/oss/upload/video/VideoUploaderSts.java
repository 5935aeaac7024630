/*
 * Temporary upload credentials and their expiry, parcelable so they can be passed between
 * components; VideoUploader copies each field into the VOD session.
 */
package com.yt.kit_oss.oss.upload.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传授权信息
 */
public class VideoUploaderSts implements Parcelable {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /**
     * 过期时间
     */
    public Long formatExpiration;

    public VideoUploaderSts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.securityToken);
        // writeValue is used because the expiry is a boxed Long that may be null; the Parcel
        // constructor restores it with readValue and reads all fields in the order written.
        dest.writeValue(this.formatExpiration);
    }

    protected VideoUploaderSts(Parcel in) {
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.securityToken = in.readString();
        this.formatExpiration = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<VideoUploaderSts> CREATOR = new Creator<VideoUploaderSts>() {
        @Override
        public VideoUploaderSts createFromParcel(Parcel source) {
            return new VideoUploaderSts(source);
        }

        @Override
        public VideoUploaderSts[] newArray(int size) {
            return new VideoUploaderSts[size];
        }
    };
}
