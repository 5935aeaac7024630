/*
 * Reports whether the device has a connected active network, answering false for a null context, a
 * missing ConnectivityManager or no active network.
 */
package com.zalrerio.codeless.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkProvider {

    /**
     * NetworkInfo and getActiveNetworkInfo are deprecated platform calls, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
