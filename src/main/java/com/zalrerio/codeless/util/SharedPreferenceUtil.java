/*
 * Each accessor opens the same private preferences file through sp, which yields null for a null
 * context; reads fall back to 0 or false, and writes use apply, so they update memory at once and
 * reach disk later.
 */
package com.zalrerio.codeless.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heat-map switches: the PV switch (0 off, 1 today, 2 yesterday) and the red-pill code switch.
 * A null context reads as off and writes nothing.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "zalrerio_trace_config";
    private static final String KEY_PV_SWITCH = "pv_switch";
    private static final String KEY_REDPIL_SWITCH = "redpil_switch";

    private static SharedPreferences sp(Context ctx) {
        return ctx == null ? null : ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getPVSwitch(Context ctx) {
        SharedPreferences sp = sp(ctx);
        // A value that was never set or was cleared reads as 0, the same as off.
        return sp == null ? 0 : sp.getInt(KEY_PV_SWITCH, 0);
    }

    public static void setPVSwitch(Context ctx, int type) {
        SharedPreferences sp = sp(ctx);
        if (sp != null) {
            sp.edit().putInt(KEY_PV_SWITCH, type).apply();
        }
    }

    public static void clearPVSwitch(Context ctx) {
        SharedPreferences sp = sp(ctx);
        if (sp != null) {
            // Removing the key rather than writing 0 leaves nothing stored; the next getPVSwitch
            // still returns 0.
            sp.edit().remove(KEY_PV_SWITCH).apply();
        }
    }

    public static boolean getRedpilSwitch(Context ctx) {
        SharedPreferences sp = sp(ctx);
        // Defaults to false, so a fresh install reads the code switch as off.
        return sp != null && sp.getBoolean(KEY_REDPIL_SWITCH, false);
    }

    public static void setRedpilSwitch(Context ctx, boolean show) {
        SharedPreferences sp = sp(ctx);
        if (sp != null) {
            sp.edit().putBoolean(KEY_REDPIL_SWITCH, show).apply();
        }
    }
}
