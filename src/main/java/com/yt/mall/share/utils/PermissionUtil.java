package com.yt.mall.share.utils;

import android.content.pm.PackageManager;

/**
 * Runtime permission answers.
 */
public class PermissionUtil {

    /** True when every requested permission was granted (and at least one was asked for). */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
