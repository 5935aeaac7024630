/*
 * Runs a named bridge function by reflection. handleFunction gets the implementing class name from
 * YtJsRegister, then looks for a public method of that name taking (Activity, String, String) or,
 * failing that, (YtJsCallbackHandler, String, String). Methods marked WebJsRunOnUiThread are
 * posted to the activity's UI thread, and the rest run on the calling thread. A success goes to
 * handler.jsStatistics with a null throwable. Failures go through errorToast, which reports them
 * the same way while an activity exists.
 */
package com.yt.kit.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;

class YtJavaScriptFactory {

    static void handleFunction(String rawJson,YtJsCallbackHandler handler, final String funcName, final String params,
                               final String jsCallbackFunName) {

        if (handler == null || handler.getActivity() == null) {
            return;
        }

        // Taken before the lookup, so reported durations include reflection and, for UI-thread
        // methods, the wait for the UI thread.
        final long startTime=System.currentTimeMillis();
        String className = YtJsRegister.getFuncHandler(funcName);
        if (!TextUtils.isEmpty(className)) {
            try {
                Class cz = Class.forName(className);
                try {
                    // invoke gets a null receiver, so handler methods have to be static.
                    final Method method = cz.getMethod(funcName, Activity.class, String.class, String.class);
                    WebJsRunOnUiThread runOnUiThread = method.getAnnotation(WebJsRunOnUiThread.class);
                    // If the activity is gone since the first check, the method still runs here,
                    // on the calling thread, with a null Activity.
                    if (runOnUiThread == null || handler.getActivity() == null) {
                        method.invoke(null, handler.getActivity(), params, jsCallbackFunName);
                        handler.jsStatistics(startTime,funcName,rawJson,null);
                    } else {
                        // The posted call reports its own result, because exceptions thrown on the
                        // UI thread cannot reach the catches below.
                        handler.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(null, handler.getActivity(), params, jsCallbackFunName);
                                    handler.jsStatistics(startTime,funcName,rawJson,null);
                                } catch (Exception e) {
                                    //这是invoke情况下
                                    errorToast(startTime,handler,e,funcName,rawJson);
                                }
                            }
                        });
                    }
                } catch (NoSuchMethodException e) {
                    // Reached when the Activity signature is missing.
                    // Failures here go to the outer catch.
                    final Method m2 = cz.getMethod(funcName, YtJsCallbackHandler.class, String.class, String.class);
                    // The fallback form is passed the handler itself instead of its Activity; the
                    // same thread rule applies.
                    WebJsRunOnUiThread runOnUiThread = m2.getAnnotation(WebJsRunOnUiThread.class);
                    if (runOnUiThread == null || handler.getActivity() == null) {
                        m2.invoke(null, handler, params, jsCallbackFunName);
                        handler.jsStatistics(startTime,funcName,rawJson,null);
                    } else {
                        handler.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    m2.invoke(null, handler, params, jsCallbackFunName);
                                    handler.jsStatistics(startTime,funcName,rawJson,null);
                                } catch (Exception e) {
                                    //这是invoke情况下
                                    errorToast(startTime,handler,e,funcName,rawJson);
                                }
                            }
                        });
                    }

                }
            } catch (Exception e) {
                //这是Method.class方法异常的时候
                errorToast(startTime,handler,e,funcName,rawJson);
            }
        } else {
            //这是funciton找不到的情况
            errorToast(startTime,handler, new Throwable("jsMethod ERROR: 方法 " + funcName + " 未注册"),
                    funcName,rawJson);
        }
    }

    private static void errorToast(long time,YtJsCallbackHandler handler, Throwable t, String func,String rawJSON) {
        // Without a live activity the error is dropped entirely: no log and no statistics.
        if (handler == null || handler.getActivity() == null) {
            return;
        }
        if(KitWebViewUtil.debugEnable) {
            // Toasts only when KitWebViewUtil.debugEnable is set; the log line below is written
            // either way.
            Toast.makeText(handler.getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
        }
        Log.e("jsMethod ERROR", t.toString());

        handler.jsStatistics(time,func,rawJSON,t);
    }
}
