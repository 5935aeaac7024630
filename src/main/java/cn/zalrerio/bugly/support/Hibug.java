/*
 * Performs Bugly setup in one call. It reads the Bugly app id from the manifest meta-data and
 * builds a strategy with channel, device id, an optional crash callback and an optional user id.
 * It then initialises through HiCrashReport's four-argument overload, so the libBugly.so
 * native-crash guard applies. It also sets the development-device mark from a stored preference
 * and records a generated launch identifier as custom user data, returning that identifier.
 */
package cn.zalrerio.bugly.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yt.util.Logs;
import com.yt.utils.EnvUtil;
import com.yt.utils.SPUtil;

import java.util.UUID;

/**
 * Bugly初始化入口
 * 
 */

public class Hibug {

    /**
     * 初始化Bugly，返回本次生成的Hibug_Bugly_ID
     */
    public static String initBugly(Context context, String channel, String userId,
            String appId, HiCrashReport.CrashHandleCallback callback) {
        // 获取MetaData
        String buglyAppId = "";
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled from the manifest; BUGLY_APPID is
            // read from it as a string.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            buglyAppId = appInfo.metaData.getString("BUGLY_APPID");
            Logs.d("bugly_appid", buglyAppId);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so setup stops instead of going on
            // without an app id.
            throw new RuntimeException(e);
        }
        HiCrashReport.UserStrategy strategy = new HiCrashReport.UserStrategy(context.getApplicationContext());

        strategy.setAppChannel(channel);
        strategy.setDeviceID(EnvUtil.getDeviceId(context));
        // The callback is wrapped only when given, and the wrapper also runs the libBugly.so
        // check, so without a callback that check never records anything.
        if (callback != null) {
            strategy.setCrashHandleCallback(callback);
        }
        // User info collection is enabled only when a user id is given; a null or empty id leaves
        // the SDK default alone.
        if (!TextUtils.isEmpty(userId)) {
            strategy.setEnableUserInfo(true);
            HiCrashReport.setUserId(context.getApplicationContext(), userId);
        }
        // The identifier is the current epoch milliseconds, a dash, then appId, so appId abc gives
        // millis-abc. When appId is null or empty a random UUID replaces it.
        String bid = System.currentTimeMillis() + "-" + appId;
        if (TextUtils.isEmpty(appId)) {
            bid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString();
        }
        // This is the only overload that applies the stored libBugly.so guard, so it is used here.
        HiCrashReport.initCrashReport(context.getApplicationContext(), buglyAppId, true, strategy);
        // The is_tinker_dev preference defaults to false, so devices without it are not marked as
        // development devices.
        boolean isTinkerDev = SPUtil.getBoolenFromKey("is_tinker_dev", false);
        HiCrashReport.setIsDevelopmentDevice(context, isTinkerDev);
        // The same value is returned, so the caller can match this launch to its reports.
        HiCrashReport.putUserData(context, "Hibug_Bugly_ID", bid);
        return bid;
    }



}
