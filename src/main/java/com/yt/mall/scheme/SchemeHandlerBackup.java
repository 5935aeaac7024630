/*
 * Resolves a URI to a page without Nav. A non-Activity context gets a system VIEW intent. An
 * Activity gets the MallSchemeMap handler registered for the URI's path, called with the URI query
 * merged with the given parameters. finalDispatch returns whether a page was started, and
 * HistoryUriInterceptor2 uses it as its fallback.
 */
package com.yt.mall.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.yt.statistics.RedpilStatisticsHandler;

import java.util.HashMap;
import java.util.Map;

@Deprecated
class SchemeHandlerBackup {

    /** 页面跳转 */
    static boolean dispatchUri(Activity activity, Uri uri){
        return finalDispatch(activity, uri, null, null);
    }

    /** 页面跳转 */
    static boolean dispatchUri(Activity activity, Uri uri, Map<String, String> paramsMap){
        return finalDispatch(activity, uri, paramsMap, null);
    }

    /** 页面跳转 */
    static void dispatchUri(Context activity, Uri uri, HashMap<String, Object> localParamsMap){
        finalDispatch(activity, uri, null, localParamsMap);
    }

    /**
     * 页面跳转核心方法
     * @param from 来自于什么页面
     * @param uri 目标页面uri
     * @param paramsMap uri传递过来的参数
     * @param localParamMap 外部页面传来的参数
     * @return 是否成功跳转到页面
     */
    static boolean finalDispatch(Context from,
                                         Uri uri,
                                         Map<String, String> paramsMap,
                                         HashMap<String, Object> localParamMap) {
        if(uri == null) {
            return false;
        }
        if(!(from instanceof Activity)){
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
            // Returns true once the intent is sent, without checking the registry or the path.
            return true;
        }
        if(null == localParamMap) {
            localParamMap = new HashMap<>(1);
        }
        // This is set before the path check, so a caller's map is changed even when nothing opens.
        localParamMap.put(IMallSchemeService.PARAM_FROM_ACTIVITY, from.getClass().getSimpleName());
        String path = uri.getPath();
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        HashMap<String, String> uriMap = SchemeHandler.splitParams(uri);
        // Given parameters override query values that have the same name.
        if (paramsMap != null) uriMap.putAll(paramsMap);
        try{
                if(!(from instanceof MallSchemeActivity)) {
                    RedpilStatisticsHandler.updateSchemeRecord(localParamMap);
                }
                IMallSchemeService mallSchemeService = MallSchemeMap.getInstance().getSchemeEnumByPath(path);
                // The lookup key is the raw path, such as "/PayPassword". A path with no
                // registered handler returns false.
                if(mallSchemeService != null)  mallSchemeService.startActivity((Activity)from, uriMap, localParamMap);
                else return false;
                return true;
        }catch (Exception e){
            Log.e("SchemeHandlerBackup", "dispatch failed for path " + path, e);
            return false;
        }
    }
}
