package com.yt.mall.my.mybrand.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a brand share sends: title, text, link, picture and the target media name.
 */
public class Share implements Parcelable {
    public String title;
    public String content;
    public String detailUrl;
    public String imgUrl;
    public String media;

    public Share() {
    }

    protected Share(Parcel in) {
        title = in.readString();
        content = in.readString();
        detailUrl = in.readString();
        imgUrl = in.readString();
        media = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(detailUrl);
        dest.writeString(imgUrl);
        dest.writeString(media);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
