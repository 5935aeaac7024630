/*
 * Keeps the Application in static fields for app-wide access; init stores it only while context is
 * still null, so later calls change nothing.
 */
package com.yt.mall;

import android.app.Application;
import android.content.Context;

public class AppCoreRuntime {

    public static Context context;
    public static Application application;


    //加载时候初始化
    public static void init(Application application) {
        if (AppCoreRuntime.context == null) {
            AppCoreRuntime.context = application;
            AppCoreRuntime.application = application;
        }
    }

}
