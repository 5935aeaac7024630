/*
 * A product-detail share payload that can be passed between Android components as a Parcelable and
 * also used as adapter data. The Parcel constructor and writeToParcel must handle the ten fields
 * in exactly the same order: the nine strings from media to type, then itemId as a long. Adding or
 * reordering a field means changing both places together.
 */
package com.zalrerio.laidianba.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yt.custom.view.IAdapterData;

/**
 * 商详的分享对象
 *
 */

public class Share implements Parcelable, IAdapterData {

    /**
     * 分享媒体：
     * 微信好友："Wechat"
     * 微信朋友圈："WechatMoments"
     */
    public String media;

    /**
     * 标题名称
     */
    public String title;

    /**
     * 分享内容
     */
    public String content;

    /**
     * 分享图片
     */
    public String imgUrl;

    /**
     * 详情H5
     */
    public String detailUrl;

    /**
     * 店铺名
     */
    public String shopName;

    /**
     * 保存在本地的图片
     */
    public String imageData;

    /**
     * 地址朋友圈
     */
    public String address;

    /**
     * 详情类型
     */
    public String type;

    /**
     * 商品id
     */
    public long itemId;

    public Share() {
    }

    protected Share(Parcel in) {
        media = in.readString();
        title = in.readString();
        content = in.readString();
        imgUrl = in.readString();
        detailUrl = in.readString();
        shopName = in.readString();
        imageData = in.readString();
        address = in.readString();
        type = in.readString();
        // itemId is read last as a long to match writeToParcel. Reading in any other order would
        // shift every following value into the wrong field.
        itemId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(media);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgUrl);
        dest.writeString(detailUrl);
        dest.writeString(shopName);
        dest.writeString(imageData);
        dest.writeString(address);
        dest.writeString(type);
        dest.writeLong(itemId);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Share instances, for example when
     * Bundle.getParcelable restores one from fragment arguments.
     */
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
