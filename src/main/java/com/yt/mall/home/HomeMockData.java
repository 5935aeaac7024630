/*
 * Caches the home page's floor layout and floor data as JSON strings in a private
 * SharedPreferences file, tagged with the app version that wrote them. update stores both strings
 * and records the current version. The two getters return the stored strings only while that
 * recorded version matches the running one; otherwise they fall back to the defaults. reset
 * overwrites both entries with the defaults, and unBindCacheUserDefault clears the same keys from
 * UserDefault's preferences.
 */
package com.yt.mall.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.home.model.FloorInfo;
import com.yt.util.UserDefault;
import com.yt.utils.AppUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.SPUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 首页楼层布局与数据的本地缓存
 */
public class HomeMockData implements Serializable {

    public static final String CACHE_DATA_SP = "home_cache_data_sp";
    public static final String KEY_LAYOUT_INFO = "layout_info";
    public static final String KEY_DATA_INFO = "data_info";
    //版本缓存数据
    public static final String KEY_DATA_VERSION = "cache_data_version";

    private static String defaultLayoutInfoS = "";
    private static String defaultDataInfoS = "";


    private static SharedPreferences getHomeCacheSp() {
        return AppCoreRuntime.context.getSharedPreferences(CACHE_DATA_SP, Context.MODE_PRIVATE);
    }


    @Nullable
    public static String getLayoutInfoSp() {
        return hasValidCacheData()?getHomeCacheSp().getString(KEY_LAYOUT_INFO, defaultLayoutInfoS) :defaultLayoutInfoS;
    }

    private static boolean hasValidCacheData() {
        String verName = AppUtil.getVersionName();
        // The running version is passed as the default, so a missing version entry also counts as
        // valid; a recorded 1.0 against a running 1.1 does not.
        String hvc = SPUtil.getStringByKey(KEY_DATA_VERSION, verName);
        return hvc.equals(verName);
    }

    @Nullable
    public static String getDataInfoSp() {
        return hasValidCacheData() ? getHomeCacheSp().getString(KEY_DATA_INFO, defaultDataInfoS) : defaultDataInfoS;
    }

    /**
     * floorMap must be non-null, because its toString is stored directly.
     */
    public static void update(List<FloorInfo> floorInfos, JsonObject floorMap) {
        getHomeCacheSp()
                .edit()
                .putString(KEY_LAYOUT_INFO, JsonUtil.objectToJson(floorInfos))
                .putString(KEY_DATA_INFO, floorMap.toString())
                .apply();
        // The version is written through SPUtil rather than the cache editor, after the apply
        // above.
        SPUtil.putStringWithKey(KEY_DATA_VERSION, AppUtil.getVersionName());
    }

    /**
     * Leaves the recorded version as it is, so later reads return the cleared defaults.
     */
    public static void reset() {
        getHomeCacheSp()
                .edit()
                .putString(KEY_LAYOUT_INFO, defaultLayoutInfoS)
                .putString(KEY_DATA_INFO, defaultDataInfoS)
                .apply();
    }

    /**
     * 清除 UserDefault 的缓存
     */
    static void unBindCacheUserDefault(){
        // Writes only when at least one of the two keys holds a non-empty value.
        if (!TextUtils.isEmpty(UserDefault.getInstance().getStringFromSp(KEY_DATA_INFO,""))||
                !TextUtils.isEmpty(UserDefault.getInstance().getStringFromSp(KEY_LAYOUT_INFO,""))){
            UserDefault.getInstance().getSharedPreferences().edit()
                    .putString(KEY_LAYOUT_INFO, "")
                    .putString(KEY_DATA_INFO, "")
                    .apply();
        }
    }
}
