/*
 * One call tells whether the app still lacks the draw-over-other-apps permission. The other opens
 * the system settings screen for granting it to this package. No result is returned to the caller,
 * so the caller has to check again afterwards.
 */
package com.zalrerio.heatmap.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Overlay permission that the heat-map touch widget needs.
 */
public class PermissionsUtil {

    public static boolean shouldRequestDrawOverlayPerms(Activity activity) {
        return !Settings.canDrawOverlays(activity);
    }

    public static void requestSettingCanDrawOverlays(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
