// Stand-in for Qiyu (NetEase customer service) SDK (not served by Maven Central): no service is bound, so no chat screen opens.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static boolean init;

    public static boolean isInit() {
        return init;
    }

    public static void initSdk() {
        init = true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        return init;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void toggleNotification(boolean on) {
    }

    public static void clearCache() {
    }

    public static void logout() {
    }
}
