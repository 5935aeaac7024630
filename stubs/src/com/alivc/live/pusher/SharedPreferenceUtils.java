// Stand-in for the Aliyun live pusher demo's preference helper (not served by Maven Central).
package com.alivc.live.pusher;

import android.content.Context;

public class SharedPreferenceUtils {
    private static void put(Context context, String key, int value) {
        context.getSharedPreferences("livepush", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void setHintTargetBit(Context context, int value) {
        put(context, "hint_target_bit", value);
    }

    public static void setHintMinBit(Context context, int value) {
        put(context, "hint_min_bit", value);
    }

    public static void setTargetBit(Context context, int value) {
        put(context, "target_bit", value);
    }

    public static void setMinBit(Context context, int value) {
        put(context, "min_bit", value);
    }

    public static void setDisplayFit(Context context, int value) {
        put(context, "display_fit", value);
    }
}
