/*
 * Exposes one JavaScript-callable method, closeWeb, which logs through DebugLog and then finishes
 * the activity the bridge was built with.
 */
package app.melmetor;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.permission.DebugLog;

/**
 * JavaScript桥接接口类
 * 用于在WebView中提供JavaScript与Android原生代码的交互功能
 */
public class JsBridge {
    
    // 持有Activity引用，用于执行Activity相关操作
    public Activity activity;

    /**
     * 构造函数
     * @param activity 关联的Activity实例
     */
    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭Web页面的方法
     * 使用@JavascriptInterface注解使该方法可以被JavaScript调用
     * 该方法会结束关联的Activity
     */
    @JavascriptInterface
    public void closeWeb() {
        DebugLog.log("js bridge: close web");
        // Calls from JavaScript arrive on a WebView background thread, not on the UI thread.
        activity.finish();
    }
}
