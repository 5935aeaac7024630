/*
 * Holds the outcome of a finished video upload, the id returned by saving the video on the server
 * plus the cover image URL, and can travel in Intents or Bundles as a Parcelable.
 */
package com.yt.kit_oss.media.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述 视频上传结果
 */

public class VideoUploadedRes implements Parcelable {
    /**
     * 视频id
     */
    public long videoId;
    /**
     * 视频封面图地址
     */
    public String imageUrl;

    public VideoUploadedRes(long videoId, String imageUrl) {
        this.videoId = videoId;
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first and the URL second; the Parcel constructor must read them in
        // this same order.
        dest.writeLong(this.videoId);
        dest.writeString(this.imageUrl);
    }

    public VideoUploadedRes() {
    }

    protected VideoUploadedRes(Parcel in) {
        this.videoId = in.readLong();
        this.imageUrl = in.readString();
    }

    public static final Creator<VideoUploadedRes> CREATOR = new Creator<VideoUploadedRes>() {
        @Override
        public VideoUploadedRes createFromParcel(Parcel source) {
            return new VideoUploadedRes(source);
        }

        @Override
        public VideoUploadedRes[] newArray(int size) {
            return new VideoUploadedRes[size];
        }
    };
}
