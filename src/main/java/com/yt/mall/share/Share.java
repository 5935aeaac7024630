package com.yt.mall.share;

import android.os.Parcel;
import android.os.Parcelable;

/** A web page or campaign to share: title, text, picture and the page link. */
public class Share implements Parcelable {
    public String title;
    public String content;
    public String imgUrl;
    public String detailUrl;

    public Share() {
    }

    protected Share(Parcel in) {
        title = in.readString();
        content = in.readString();
        imgUrl = in.readString();
        detailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgUrl);
        dest.writeString(detailUrl);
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
