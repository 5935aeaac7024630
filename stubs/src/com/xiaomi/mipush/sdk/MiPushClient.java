// Stand-in for Xiaomi push (not served by Maven Central): there is no push service on this host, so nothing is registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setUserAccount(Context context, String userAccount, String category) {
    }
}
