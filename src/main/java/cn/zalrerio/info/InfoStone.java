/*
 * Static accessors that each read a session or device value from the UserDefault singleton on
 * every call, with nothing cached here. Some values are read from plain fields and others through
 * getter methods, such as the device id via getTDDeviceId and the user id, login token and user
 * name via their getters.
 */
package cn.zalrerio.info;

import com.yt.util.UserDefault;

public class InfoStone {
    public static String getAppKey() {
        return UserDefault.getInstance().appKey;
    }

    public static String getAppV() {
        return UserDefault.getInstance().appv;
    }

    public static String getDeviceId() {
        return UserDefault.getInstance().getTDDeviceId();
    }

    public static String getModel() {
        return UserDefault.getInstance().model;
    }

    public static String getVs() {
        return UserDefault.getInstance().vs;
    }

    public static String getOsv() {
        return UserDefault.getInstance().osv;
    }

    public static String getOs() {
        return UserDefault.getInstance().os;
    }

    public static String getUserId() {
        return UserDefault.getInstance().getUserId();
    }

    public static String getSid() {
        return UserDefault.getInstance().sid;
    }

    public static String getLoginToken() {
        return UserDefault.getInstance().getLoginToken();
    }

    public static String getUserName() {
        return UserDefault.getInstance().getUserName();
    }


}
