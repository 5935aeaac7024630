/*
 * Reads and writes the app's default SharedPreferences through AppCoreRuntime.context, with fixed
 * keys for the search hint, guide flags, environment mode and ad config, and generic getters and
 * setters for other keys. Some writers use commit(), which writes synchronously; the others use
 * apply(), which writes asynchronously.
 */
package com.yt.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yt.mall.AppCoreRuntime;

/**
 * 有关shareprefence的使用的工具类
 */
public class SPUtil {
    private SPUtil() {
    }

    /**
     * The constant serves both as the preference key and as the default hint, so an unset hint
     * reads back as this same text.
     */
    public static final String SEARCH_HINT_DEFAULT = "客官要点啥";

    public static String getSearchHint() {
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getString(SEARCH_HINT_DEFAULT, SEARCH_HINT_DEFAULT);
    }
    public static boolean getBoolenFromKey(String key, boolean defualt) {
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getBoolean(key, defualt);
    }
    public static void putBoolenToKey(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).edit().putBoolean(key, value).apply();
    }
    public static void putStringWithKey(String key, String value) {
        // commit() writes synchronously; its success flag is discarded.
        PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).edit().putString(key, value).commit();
    }

    public static String getStringByKey(String key,String defult){
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getString(key,defult);
    }

    public static long getLongFromSp(String key, long defaultvalue) {
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getLong(key, defaultvalue);
    }
    public static void putLongToSp(String key, long value) {
        // apply() returns at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).edit().putLong(key, value).apply();
    }

    public static void setSearchHint(String hintWord) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SEARCH_HINT_DEFAULT, hintWord);
        edit.apply();
    }

    public static boolean getShowGuide() {
        // A missing key reads as true, so the guide shows until setShowGuide(false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getBoolean("firstGuide", true);
    }

    public static void setShowGuide(boolean isShow) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("firstGuide", isShow);
        edit.apply();
    }

    public static void setEnvMode(int type) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("envMode", type);
        edit.apply();
    }
    public static int getEnvMode(){
        // -1 means no environment mode has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getInt("envMode", -1);
    }

    public static void setShowMaterialGuide(boolean isShow) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("showMaterialGuide", isShow);
        edit.apply();
    }
    public static boolean getShowMaterialGuide() {
        // Defaults to true, like the other guide flags.
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getBoolean("showMaterialGuide", true);
    }

    public static void setShowShopGuide(boolean isShow) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("showShopMaterialGuide", isShow);
        edit.apply();
    }
    public static boolean getShowShopGuide(){
        // Stored under "showShopMaterialGuide", a separate key from the material guide flag.
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getBoolean("showShopMaterialGuide", true);
    }


    /**
     * Returns an editor that has not been written yet; the caller must call apply() or commit(),
     * otherwise the value is never saved. Further puts can be chained on it first.
     */
    public static SharedPreferences.Editor putStringWithKeyTransation(String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).edit().putString(key, value);
    }

    public static void setAdDatas(String adConfig){
        // Written with commit() so the stored config is on disk when this returns.
        PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).edit().putString("AdDatas", adConfig).commit();
    }

    public static String getAdDatas(){
       // Returns an empty string when no ad config has been stored.
       return PreferenceManager.getDefaultSharedPreferences(AppCoreRuntime.context).getString("AdDatas","");
    }
}
