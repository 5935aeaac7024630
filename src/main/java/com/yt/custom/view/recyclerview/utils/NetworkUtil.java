/*
 * Reads the active network from ConnectivityManager; isConnectNetwork treats states 1 and 2 as
 * online.
 */
package com.yt.custom.view.recyclerview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int STATE_NONE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    /** 0 without a connection, 1 on Wi-Fi, 2 on any other network. */
    public static int getConnectState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is active but not connected, for example one still connecting, also gives
        // 0.
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }

    public static boolean isConnectNetwork(Context context) {
        return getConnectState(context) != STATE_NONE;
    }
}
