/*
 * Turns Android connectivity broadcasts into three events: wifi to mobile, mobile to wifi, and
 * loss of connection. startWatch records the current network type and registers a receiver. Each
 * broadcast compares the new type with the last one and calls the listener only on a real change.
 * stopWatch unregisters the receiver, and the watching flag makes repeated start or stop calls do
 * nothing.
 */
package com.yt.videoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Watches the network while a video plays and reports wifi/mobile switches and disconnection. */
public class HiNetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private final Context context;
    private NetChangeListener listener;
    private boolean watching;
    /**
     * Network type last seen: -2 before any watch has started, -1 when not connected, otherwise a
     * ConnectivityManager type.
     */
    private int lastType = -2;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = currentType();
            // Nothing fires before a baseline exists or when the type is unchanged. Example: wifi
            // then mobile gives onWifiTo4G; disconnected then wifi raises nothing but moves the
            // baseline to wifi.
            if (listener != null && lastType != -2 && type != lastType) {
                if (type == -1) {
                    listener.onNetDisconnected();
                } else if (type == ConnectivityManager.TYPE_MOBILE && lastType == ConnectivityManager.TYPE_WIFI) {
                    listener.onWifiTo4G();
                } else if (type == ConnectivityManager.TYPE_WIFI && lastType == ConnectivityManager.TYPE_MOBILE) {
                    listener.on4GToWifi();
                }
            }
            lastType = type;
        }
    };

    public HiNetWatchdog(Context context) {
        // Application context, so registering and unregistering do not depend on the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) return;
        watching = true;
        // Baseline taken before registering, so a broadcast reporting the same network right after
        // registration raises no event.
        lastType = currentType();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!watching) return;
        watching = false;
        context.unregisterReceiver(receiver);
    }

    private int currentType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // -1 covers no manager, no active network, and a network that is present but not
        // connected.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
