/*
 * Keeps a "refPage" value in the MMKV module "mmkv_base_cache", describing the page the user is
 * on. It works as activity lifecycle callbacks: on create, post-create and resume it settles each
 * activity's page string and writes it to the cache. It stores these strings in a SparseArray
 * keyed by activity hashCode and drops them on destroy. The page string is a web URL or tab URL,
 * else a "currentScheme" cache entry written less than 900 ms earlier, else the activity class
 * name.
 */
package com.yt.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.zalrerio.storage.MmkvCache;
import cn.zalrerio.vm.webview.HvmBaseJsCallbackHandler;

import com.google.gson.JsonObject;
import com.yt.mall.scheme.MallSchemeActivity;
import com.yt.mall.webview.webtab.WebTabActivity;
import com.yt.util.Logs;

@Deprecated
public class RefPageGenerator implements Application.ActivityLifecycleCallbacks {
    private static final String SP_BASE_CACHE = "mmkv_base_cache";
    /**
     * Maps activity hashCode to the last page string written for it, so that resuming the same
     * activity can reuse or replace it.
     */
    private SparseArray<String> activitySchemeMap = new SparseArray<>();
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof WebTabActivity) {
            ((WebTabActivity) activity).setOnTabUrlChangedListener((activity1, url) -> {
                if (!TextUtils.isEmpty(url) && activity1 != null) {
                    activitySchemeMap.put(activity1.hashCode(), url);
                    MmkvCache.thisModule(SP_BASE_CACHE).putString("refPage", url);
                }
            });
        }
        cacheRefPage(activity);
    }
    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        // The web page URL may only be known once onCreate has finished, so it is checked again
        // here and written only when it differs from the stored value.
        if (activity instanceof HvmBaseJsCallbackHandler){
            String url = ((HvmBaseJsCallbackHandler) activity).getUrl();
            String oldScheme = activitySchemeMap.get(activity.hashCode());
            if (!TextUtils.isEmpty(url) && !url.equals(oldScheme)){
                activitySchemeMap.put(activity.hashCode(), url);
                MmkvCache.thisModule(SP_BASE_CACHE).putString("refPage", url);
            }
        }

    }
    @Override
    public void onActivityStarted(Activity activity) {
    }
    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume writes refPage again, so the value follows the activity now in front.
        cacheRefPage(activity);
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof WebTabActivity) {
            ((WebTabActivity) activity).setOnTabUrlChangedListener(null);
        }
        activitySchemeMap.remove(activity.hashCode());
    }
    private void cacheRefPage(Activity activity) {
        // Scheme-routing activities are skipped, so they never become the ref page themselves.
        if(activity instanceof MallSchemeActivity){
            return;
        }
        String oldScheme = null;
        JsonObject jsonObject = MmkvCache.thisModule(SP_BASE_CACHE).getBeanFromJson("currentScheme", JsonObject.class);
        if (jsonObject != null) {
            // Both "timestamp" and "scheme" must exist in the cached object; a missing field makes
            // get() return null and the chained call throw.
            long timestamp = jsonObject.get("timestamp").getAsNumber().longValue();
            String scheme = jsonObject.get("scheme").getAsString();
            long netDuration = System.currentTimeMillis() - timestamp;
            // Only a scheme written just before this activity appeared counts as its source:
            // written 500 ms ago it is used, written 1200 ms ago it is ignored.
            if (netDuration < 900 && !TextUtils.isEmpty(scheme)){
                oldScheme = scheme;//900毫秒内的scheme作为来源
            }
            Logs.d("RefPageGenerator", "scheme:" + scheme + "  interval:" + netDuration);
        }
        // A web activity's own URL takes priority over the cached scheme.
        if(activity instanceof HvmBaseJsCallbackHandler){
            String url = ((HvmBaseJsCallbackHandler) activity).getUrl();
            if (!TextUtils.isEmpty(url)){
                oldScheme = url;
            }
        }
        String newScheme = activitySchemeMap.get(activity.hashCode());
        // First visit for this activity: with neither a URL nor a recent scheme, the class name is
        // used, so refPage is never left empty here.
        if (TextUtils.isEmpty(newScheme)) {
            if (TextUtils.isEmpty(oldScheme)){
                oldScheme = activity.getClass().getName();
            }
            //插入
            activitySchemeMap.put(activity.hashCode(), oldScheme);
            MmkvCache.thisModule(SP_BASE_CACHE).putString("refPage", oldScheme);
        } else {
            // For a known activity the entry changes only when a different non-empty source
            // appears; otherwise the stored value is written to refPage again.
            if (!TextUtils.isEmpty(oldScheme) && !oldScheme.equals(newScheme)) {
                activitySchemeMap.put(activity.hashCode(), oldScheme);
                MmkvCache.thisModule(SP_BASE_CACHE).putString("refPage", oldScheme);
            }else {
                MmkvCache.thisModule(SP_BASE_CACHE).putString("refPage", newScheme);
            }
        }
    }
}
