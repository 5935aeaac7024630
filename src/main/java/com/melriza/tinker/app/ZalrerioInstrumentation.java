/*
 * Wraps the process's Instrumentation so that activity creation can be redirected.
 * hookInstrumentation reads the current ActivityThread and its mInstrumentation field by
 * reflection and replaces that field with a wrapper around the original; any reflection failure is
 * printed and the original stays in place. newActivity then swaps in SplashActivity for any class
 * under the session package named in its check while SplashActivity.hasCreated is false, and
 * otherwise delegates unchanged.
 */
package com.melriza.tinker.app;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.TextUtils;

import com.melriza.SplashActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ZalrerioInstrumentation extends Instrumentation {

    private static final String TAG = "ZalrerioInstrumentation";

    /**
     * The instrumentation that was installed before the hook; newActivity forwards every creation
     * to it, redirected or not.
     */
    private Instrumentation base;

    public ZalrerioInstrumentation(Instrumentation base) {
        this.base = base;
    }

    /**
     * 重写 newActivity, 修改真正的 Activity
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {

        // An empty or null class name skips the redirect and is passed through as given.
        if (!TextUtils.isEmpty(className) && className.startsWith("com.qiyukf.uikit.session")
                && !SplashActivity.hasCreated) {
            className = SplashActivity.class.getName();
        }
        return base.newActivity(cl, className, intent);
    }

    public static void hookInstrumentation() {
        try {
            Class mActivityThreadClass = Class.forName("android.app.ActivityThread");
            Method mCurrentActivityThreadMethod = mActivityThreadClass.getDeclaredMethod("currentActivityThread");
            mCurrentActivityThreadMethod.setAccessible(true);
            // The Class object is passed as the receiver, which invoke ignores because
            // currentActivityThread is static.
            Object mActivityThread = mCurrentActivityThreadMethod.invoke(mActivityThreadClass);

            Field mInstrumentationField = mActivityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);

            Instrumentation base = (Instrumentation) mInstrumentationField.get(mActivityThread);
            mInstrumentationField.set(mActivityThread, new ZalrerioInstrumentation(base));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
