/*
 * Produces a persistent device identifier. The value is kept in a file named unique in the app's
 * internal files directory. When storage permission is granted, it is also mirrored to a file of
 * the same name in the public DCIM directory, so either copy can restore the other. getDeviceId
 * first tries the stored copies and then falls back to generating one from ANDROID_ID. If anything
 * throws, it returns a random UUID.
 */
package com.yt.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.io.File;
import java.util.UUID;

public class EnvUtil {
    private static final String TAG = "EnvUtil";

    /**
     * Cached for the life of the process, and read from Settings.Secure only while it is still
     * empty.
     */
    private static String androidId;

    /**
     * Synchronized so that concurrent callers do not race on reading and writing the ID files. A
     * UUID produced in the catch branch is not saved, so a later call can return a different
     * value.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceID;
        try {
            deviceID =  readDeviceId(context);
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = generateDeviceId(context);
            }

        } catch (Exception e) {
            deviceID = UUID.randomUUID().toString();
        }
        return deviceID;
    }

    /**
     * 从内部文件读取，有权限时与 DCIM 下的文件同步
     */
    private static String readDeviceId(Context context) {
        String deviceID = readDeviceIdFromFile(context);
        if (PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            File dcimdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File deviceidFile = new File(dcimdir, "unique");
            // The DCIM copy is adopted only when the internal file gave nothing. Otherwise the
            // internal value overwrites the DCIM file, so the internal copy wins when both exist.
            if (deviceidFile.exists() && TextUtils.isEmpty(deviceID)) {
                deviceID = FileUtils.readFirstLine(deviceidFile, context);
                if (!TextUtils.isEmpty(deviceID)) {
                    saveDeviceId(context, deviceID);
                }
            } else if (!TextUtils.isEmpty(deviceID)) {
                FileUtils.writeToFile(deviceID, deviceidFile, false);
            }
        }
        return deviceID;
    }

    /**
     * 生成deviceId，并保存到文件
     */
    private static String generateDeviceId(Context context) {
        String deviceID = readDeviceIdFromFile(context);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = readDeviceIdFromFile(context);
            if (TextUtils.isEmpty(deviceID)) {
                if (TextUtils.isEmpty(androidId)) {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                deviceID = androidId;

                // 多台设备共用的 android_id，转换为 UUID
                if (TextUtils.equals("9774d56d682e549c", deviceID)) {
                    // A random UUID is used, so each device reporting this shared value gets its
                    // own ID, which is then saved below.
                    deviceID = UUID.randomUUID().toString();
                }
            }
            saveDeviceId(context, deviceID);
        }

        if (PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File dcimdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File deviceidFile = new File(dcimdir, "unique");
            // Here the DCIM copy takes precedence: a non-empty value there replaces the generated
            // ID and is saved internally. Otherwise the generated ID is written to DCIM.
            if (deviceidFile.exists()) {
                deviceID = FileUtils.readFirstLine(deviceidFile, context);
                if (!TextUtils.isEmpty(deviceID)) {
                    saveDeviceId(context, deviceID);
                    return deviceID;
                }
            }
            FileUtils.writeToFile(deviceID, deviceidFile, false);
        }
        return deviceID;
    }

    /**
     * 保存deviceId到文件
     */
    private static void saveDeviceId(Context context, String deviceId) {
        // Any existing internal file is deleted before writing, so the file holds only this ID
        // followed by a line separator.
        File deviceidFile = new File(context.getFilesDir(), "unique");
        FileUtils.writeToFile(deviceId, deviceidFile, true);
    }

    /**
     * 从存放的文件中读取
     */
    private static String readDeviceIdFromFile(Context context) {
        String deviceID = "";
        File deviceidFile = new File(context.getFilesDir(), "unique");
        if (deviceidFile.exists()) {
            deviceID = FileUtils.readFirstLine(deviceidFile, context);
        }
        return deviceID;
    }

    public static String getScheme() {
        return "hipacapp";
    }
}
