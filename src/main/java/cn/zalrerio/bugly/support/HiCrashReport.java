/*
 * Static facade over the Bugly CrashReport API: most methods forward straight to the SDK. The
 * nested UserStrategy wraps the SDK strategy so that a crash callback set through it inspects each
 * crash first. When a crash message or stack mentions libBugly.so, processBuglyNativeBug stores a
 * flag in private SharedPreferences under a key prefixed with the app version name and code. The
 * four-argument initCrashReport reads that flag and turns off native crash monitoring before it
 * initialises. The guard therefore acts only on later launches of the same app version, because a
 * new version produces a new key.
 */
package cn.zalrerio.bugly.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.yt.mall.AppCoreRuntime;
import com.yt.utils.AppUtil;

import java.util.Map;
import java.util.Set;

public class HiCrashReport {

    /**
     * Preference file shared by the flag writer and the init reader; both must name the same file
     * for the guard to work.
     */
    private static String BUGLY_SP_INFO = "bugly_sp_info_file";
    /**
     * Base key of the flag; it is always combined with the version prefix by appendVersionToKey
     * before use.
     */
    private static String KEY_IS_BUGLY_SO_BUG = "is_bugly_so_bug";

    /**
     * 初始化Bugly Crash组件，使用默认的UserStrategy。
     *
     * @param context 应用的上下文
     */
    public static void initCrashReport(Context context) {
        CrashReport.initCrashReport(context);
    }

    /**
     * 初始化Bugly Crash组件，使用指定的Bugly UserStrategy。
     *
     * @param context      应用的上下文
     * @param userStrategy 用户策略对象
     */
    public static void initCrashReport(Context context, CrashReport.UserStrategy userStrategy) {
        // Passes the SDK strategy straight through, so this overload skips the stored libBugly.so
        // check.
        CrashReport.initCrashReport(context, userStrategy);
    }

    /**
     * 初始化Bugly Crash组件，使用默认的UserStrategy，传入APP_ID。
     *
     * @param context  应用的上下文
     * @param appId    APP_ID 用于区分上报目标APP
     */
    public static void initCrashReport(Context context, String appId, boolean initCockpitAgent) {
        // This overload also skips the stored libBugly.so check and uses the SDK's default
        // strategy.
        CrashReport.initCrashReport(context, appId, initCockpitAgent);
    }

    /**
     * 初始化Bugly Crash组件，使用指定的UserStrategy，传入APP_ID。
     * 若当前版本曾记录过libBugly.so自身的崩溃，则关闭native崩溃捕获。
     *
     * @param context          应用的上下文
     * @param appId            APP_ID 用于区分上报目标APP
     * @param userStrategy     用户策略对象
     * @see UserStrategy
     */
    public static void initCrashReport(Context context, String appId, boolean initCockpitAgent, UserStrategy userStrategy) {
        // The flag is written by processBuglyNativeBug during an earlier crash; a missing key
        // reads as false, so native monitoring stays as configured.
        SharedPreferences sp = context.getSharedPreferences(BUGLY_SP_INFO, Context.MODE_PRIVATE);
        boolean isBuglySoBug = sp.getBoolean(appendVersionToKey(KEY_IS_BUGLY_SO_BUG), false);
        if (isBuglySoBug) {
            // This changes the caller's strategy object itself, so the setting stays on it after
            // this call.
            userStrategy.mUserStrategy.setEnableNativeCrashMonitor(false);
        }
        // The SDK receives the inner strategy, which this outer class reads through the nested
        // class's private field.
        CrashReport.initCrashReport(context,appId,initCockpitAgent,userStrategy.mUserStrategy);
    }

    /**
     * @param context
     * @return Bugly SDK版本号+构建号
     */
    public static String getBuglyVersion(Context context) {
        return CrashReport.getBuglyVersion(context);
    }

    /**
     * 模拟Java crash
     */
    public static void testJavaCrash() {
        // Java, native and ANR tests each call the SDK's own trigger; they are meant for checking
        // that reports arrive.
        CrashReport.testJavaCrash();
    }

    /**
     * 模拟native crash
     */
    public static void testNativeCrash() {
        CrashReport.testNativeCrash();
    }

    /**
     * 模拟ANR crash
     */
    public static void testAnrCrash() {
        CrashReport.testANRCrash();
    }

    public static void startCrashReport(){
        CrashReport.startCrashReport();
    }

    public static void closeCrashReport(){
        CrashReport.closeCrashReport();
    }

    /**
     * Wrapper around CrashReport.UserStrategy. Its setters are synchronized on the wrapper, and
     * three of the four return it for chaining, while setCrashHandleCallback returns nothing.
     */
    public static class UserStrategy
    {
        /**
         * SDK strategy being configured; initCrashReport in the outer class reads it directly and
         * may turn off native monitoring on it.
         */
        private CrashReport.UserStrategy mUserStrategy;

        public UserStrategy(Context context) {
            // The SDK strategy is created once per wrapper and reused by every setter.
            mUserStrategy = new CrashReport.UserStrategy(context);
        }

        /**
         * 设置渠道
         * @param channel
         * @return  UserStrategy 对象本身
         */
        public synchronized UserStrategy setAppChannel(String channel) {
            mUserStrategy.setAppChannel(channel);
            // Inside this nested class UserStrategy.this is just this, returned so calls can be
            // chained.
            return UserStrategy.this;
        }

        /**
         * 设置Bugly 存储用户唯一标识的键值
         * @param deviceId
         * @return  UserStrategy 对象本身
         */
        public synchronized UserStrategy setDeviceID(String deviceId) {
            mUserStrategy.setDeviceID(deviceId);
            return UserStrategy.this;
        }

        /**
         * 设置Crash回调接口
         * @param callback
         */
        public synchronized void  setCrashHandleCallback(final CrashHandleCallback callback) {
            // The caller's callback is wrapped in an SDK adapter; Hibug calls this only with a
            // non-null callback.
            mUserStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType,
                                                                           String errorType,
                                                                           String errorMessage,
                                                                           String errorStack) {
                    // The libBugly.so check runs before the caller's code, so the flag is
                    // committed even if the caller's callback throws.
                    processBuglyNativeBug(errorMessage, errorStack);
                    // Whatever map the caller returns, including null from the default
                    // CrashHandleCallback, goes back to the SDK unchanged.
                    return callback.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                }
            });
        }

        /**
         * 设置是否收集用户信息
         * @param isCollected
         * @return  UserStrategy 对象本身
         */
        public synchronized UserStrategy setEnableUserInfo(boolean isCollected) {
            mUserStrategy.setEnableUserInfo(isCollected);
            return UserStrategy.this;
        }
    }
    
    /**
     * Base class that callers override to see crashes; the default implementation returns null.
     */
    public static class CrashHandleCallback {
        public CrashHandleCallback() {
        }

        public Map<String, String> onCrashHandleStart(int crashType,
                                                      String errorType,
                                                      String errorMessage,
                                                      String errorStack) {
            return null;
        }
    }

    //----------------------------------------------Method--------------------------------------------------------


    /**
     * 设置App渠道
     * @param context
     * @param channel
     */
    public static void setAppChannel(Context context, String channel) {
        CrashReport.setAppChannel(context, channel);
    }

    /**
     * 设置App包名
     * @param packageName
     */
    public static void setAppPackage(Context context, String packageName) {
        CrashReport.setAppPackage(context, packageName);
    }

    /**
     * 设置App版本号
     * @param appVersion
     */
    public static void setAppVersion(Context context, String appVersion) {
        CrashReport.setAppVersion(context, appVersion);
    }

    /**
     * 标记为开发设备。
     * @param context
     * @param isDeviceDev
     */
    public static void setIsDevelopmentDevice(Context context, boolean isDeviceDev) {
        // Marks this device as a development device in the SDK; Hibug sets it from a stored
        // preference.
        CrashReport.setIsDevelopmentDevice(context, isDeviceDev);
    }

    /**
     * 标记当前App是否处于前台
     * @param context
     * @param isForeground
     */
    public static void setIsAppForeground(Context context, boolean isForeground) {
        CrashReport.setIsAppForeground(context, isForeground);
    }

    /**
     * 获取上次启动是否发生Crash
     * @return
     */
    public static boolean isLastSessionCrash() {
        // Reports whether the previous launch ended in a crash, as the SDK records it.
        return CrashReport.isLastSessionCrash();
    }

    /**
     * 获取Bugly用户所属渠道
     * @return
     */
    public static String getAppChannel() {
        return CrashReport.getAppChannel();
    }

    /**
     * @return 用户设置的App版本信息
     */
    public static String getAppVer() {
        return CrashReport.getAppVer();
    }

    /**
     * 获取用户id
     * @return
     */
    public static String getUserId()
    {
        return CrashReport.getUserId();
    }

    /**
     * 设置用户id
     * @param userId
     */
    public static void setUserId(String userId) {
        // This overload takes no Context, while Hibug uses the Context overload below.
        CrashReport.setUserId(userId);
    }

    /**
     * 设置用户id
     * @param context
     * @param userId
     */
    public static void setUserId(Context context, String userId) {
        CrashReport.setUserId(context, userId);
    }

    /**
     * 获取App 唯一标识
     * @return
     */
    public static String getAppId() {
        return CrashReport.getAppID();
    }

    /**
     * @return 用户设置的所有自定义数据的key

     */
    public static Set<String> getAllUserDataKeys(Context context) {
        // The custom data keys include Hibug_Bugly_ID once Hibug has run.
        return CrashReport.getAllUserDataKeys(context);
    }

    /**
     * 移除用户自定义的key-value数据
     *
     * @param context
     * @param key        移除指定的key
     * @return String 返回移除的value
     */
    public static String removeUserData(Context context, String key) {
        return CrashReport.removeUserData(context, key);
    }

    /**
     * 添加用户自定义的key-value数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    /**
     * @param context
     * @param key
     * @return
     */
    public static String getUserData(Context context, String key) {
        return CrashReport.getUserData(context, key);
    }

    /**
     * 获取用户场景标签
     */
    public static int getUserSceneTagId(Context context) {
        return CrashReport.getUserSceneTagId(context);
    }

    /**
     * 设置用户场景标签
     */
    public static void setUserSceneTag(Context context, int tag) {
        CrashReport.setUserSceneTag(context, tag);
    }

    /**
     * 设置是否在Java层处理native崩溃
     * @param handleNativeCrashInCatch
     */
    public static void setHandleNativeCrashInJava(boolean handleNativeCrashInCatch){
        // Forwards the choice of handling native crashes in the Java layer to the SDK.
        CrashReport.setHandleNativeCrashInJava(handleNativeCrashInCatch);
    }

    /**
     * 手动上报捕获的异常（空实现）
     * @param e
     */
    public static void postCatchedException(Throwable e){

    }

    /**
     * 手动上报捕获的异常（空实现）
     * @param e
     * @param thread
     */
    public static void postCatchedException(Throwable e, Thread thread){

    }

    /**
     * Sets the version-scoped flag when the crash message or stack names libBugly.so.
     */
    private static void processBuglyNativeBug(String errorMessage, String errorStack) {
        // Each string is checked for null or empty first, so a native crash with a null message
        // but a stack frame in libBugly.so still sets the flag. The global AppCoreRuntime context
        // is used because the crash callback receives no Context.
        if ((!TextUtils.isEmpty(errorMessage) && errorMessage.contains("libBugly.so")) ||
                (!TextUtils.isEmpty(errorStack) && errorStack.contains("libBugly.so"))) {
            // commit() writes synchronously. The flag only takes effect at the next
            // initCrashReport.
            AppCoreRuntime.context.getSharedPreferences(BUGLY_SP_INFO, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(appendVersionToKey(KEY_IS_BUGLY_SO_BUG), true)
                    .commit();
        }
    }

    /**
     * Prefixes the key with the version name, dots turned into underscores, then the version code.
     * For version name 3.2.1 with code 321, is_bugly_so_bug becomes 3_2_1_321_is_bugly_so_bug. The
     * expression starts with a String, so the '_' chars join as text and are not added as numbers.
     */
    private static String appendVersionToKey(String key) {
        return AppUtil.getVersionName().replace('.', '_') + '_' + AppUtil.getVersionCode() + '_' + key;
    }
}
