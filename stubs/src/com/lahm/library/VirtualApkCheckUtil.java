// Stand-in for com.lahm.library.VirtualApkCheckUtil of EasyProtector (not served by Maven Central):
// the private-path and package checks look for the known multi-open hosts; the process and socket
// checks find nothing.
package com.lahm.library;

import android.content.Context;

public class VirtualApkCheckUtil {
    private static final String[] VIRTUAL_HOSTS = {
            "com.bly.dkplat", "com.lody.virtual", "com.excelliance.dualaid", "com.lbe.parallel",
            "com.qihoo.magic", "com.dual.dualgenius", "com.parallel.space", "com.by.chaos"};
    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    private static boolean suspect(boolean found, VirtualCheckCallback callback) {
        if (found && callback != null) {
            callback.findSuspect();
        }
        return found;
    }

    private static boolean namesHost(String text) {
        if (text == null) {
            return false;
        }
        for (String host : VIRTUAL_HOSTS) {
            if (text.contains(host)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkByPrivateFilePath(Context context, VirtualCheckCallback callback) {
        return suspect(namesHost(context.getFilesDir().getAbsolutePath()), callback);
    }

    public boolean checkByOriginApkPackageName(Context context, VirtualCheckCallback callback) {
        return suspect(!context.getPackageName().equals(context.getApplicationInfo().packageName)
                || namesHost(context.getApplicationInfo().sourceDir), callback);
    }

    public boolean checkByHasSameUid(VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByMultiApkPackageName(VirtualCheckCallback callback) {
        return false;
    }

    /**
     * EasyProtector binds a local server socket named by uniqueMsg and reports a suspect when that
     * name is already taken, but this stub ignores uniqueMsg and never calls the callback.
     */
    public boolean checkByCreateLocalServerSocket(String uniqueMsg, VirtualCheckCallback callback) {
        return false;
    }
}
