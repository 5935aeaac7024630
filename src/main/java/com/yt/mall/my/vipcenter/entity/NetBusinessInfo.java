/*
 * Holds the record returned by the mall.netBusiness.myInfo request: four strings and an int
 * status. It is written to and rebuilt from an Android Parcel so it can travel between components.
 */
package com.yt.mall.my.vipcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NetBusinessInfo implements Parcelable {

    public String relaName;     //真实姓名
    public String phone;        //手机号
    public String idNum;
    public String url;          //入口地址

    /**
     * 网批资格状态
     */
    public int status;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value.
     */
    protected NetBusinessInfo(Parcel in) {
        relaName = in.readString();
        phone = in.readString();
        idNum = in.readString();
        url = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relaName);
        dest.writeString(phone);
        dest.writeString(idNum);
        dest.writeString(url);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are carried in the parcel.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Creator<NetBusinessInfo> CREATOR = new Creator<NetBusinessInfo>() {
        @Override
        public NetBusinessInfo createFromParcel(Parcel in) {
            return new NetBusinessInfo(in);
        }

        @Override
        public NetBusinessInfo[] newArray(int size) {
            return new NetBusinessInfo[size];
        }
    };
}
