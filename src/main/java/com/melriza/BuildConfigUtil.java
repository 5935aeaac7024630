/*
 * Reads build constants at run time by reflection from the BuildConfig class in the app's own
 * package and caches them in static fields, so later calls skip the lookup. Each public getter
 * checks only its own cached field and, when that is null or empty, runs init, which refills every
 * cached field at once. A missing or unreadable field falls back to that field's default, and a
 * missing class sets every field to its default.
 */
package com.melriza;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class BuildConfigUtil {

    private static String BUILD_TYPE;
    private static final String BUILD_TYPE_DEFAULT_VAULE = "release";

    private static Boolean DEBUG;
    private static final boolean DEBUG_DEFAULT_VAULE = false;

    private static String FLAVOR;
    private static final String FLAVOR_DEFAULT_VAULE = "online";

    private static String APP_KEY;
    private static final String APP_KEY_DEFAULT_VAULE = "YOUR_APP_KEY";

    private static String PACKAGE_NAME;
    private static final String PACKAGE_NAME_DEFAULT_VAULE = "com.melriza";

    private static String HIBUG_APP_NAME;
    private static final String HIBUG_APP_NAME_DEFAULT_VAULE = "melriza";

    private static String HIBUG_APP_KEY;
    private static final String HIBUG_APP_KEY_DEFAULT_VAULE = "YOUR_HIBUG_APP_KEY";



    /**
     * DEBUG is a Boolean so that null can mean not loaded yet; after init it is never null,
     * because both catch paths assign the default.
     */
    public static Boolean debug(Context context) {
        if (DEBUG == null) {
            init(context);
        }
        return DEBUG;
    }

    /**
     * A field whose reflected value is null or empty makes every call rerun init and return that
     * same value again, since getStringField returns a present field's value even when it is
     * empty.
     */
    public static String buildType(Context context) {
        if (TextUtils.isEmpty(BUILD_TYPE)) {
            init(context);
        }
        return BUILD_TYPE;
    }

    public static String flavor(Context context) {
        if (TextUtils.isEmpty(FLAVOR)) {
            init(context);
        }
        return FLAVOR;
    }

    public static String appKey(Context context) {
        if (TextUtils.isEmpty(APP_KEY)) {
            init(context);
        }
        return APP_KEY;
    }

    public static String packageName(Context context) {
        if (TextUtils.isEmpty(PACKAGE_NAME)) {
            init(context);
        }
        return PACKAGE_NAME;
    }

    public static String hibugAppKey(Context context) {
        if (TextUtils.isEmpty(HIBUG_APP_KEY)) {
            init(context);
        }
        return HIBUG_APP_KEY;
    }

    public static String hibugAppName(Context context) {
        if (TextUtils.isEmpty(HIBUG_APP_NAME)) {
            init(context);
        }
        return HIBUG_APP_NAME;
    }

    private static void init(Context context) {
        try {
            // The class name comes from the runtime package name, so package "com.melriza" loads
            // "com.melriza.BuildConfig"; if no class has that name, every field takes its default.
            Class clz = Class.forName(context.getPackageName() + ".BuildConfig");
            try {
                Field debugField = clz.getDeclaredField("DEBUG");
                // DEBUG is static, so the object argument to get is ignored; passing clz only
                // fills the parameter.
                DEBUG = (Boolean) debugField.get(clz);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
                DEBUG = DEBUG_DEFAULT_VAULE;
            }
            BUILD_TYPE = getStringField(clz, "BUILD_TYPE", BUILD_TYPE_DEFAULT_VAULE);
            APP_KEY = getStringField(clz, "APP_KEY", APP_KEY_DEFAULT_VAULE);
            PACKAGE_NAME = getStringField(clz, "PACKAGE_NAME", PACKAGE_NAME_DEFAULT_VAULE);
            HIBUG_APP_KEY = getStringField(clz, "HIBUG_APP_KEY",HIBUG_APP_KEY_DEFAULT_VAULE);
            HIBUG_APP_NAME = getStringField(clz, "HIBUG_APP_NAME",HIBUG_APP_NAME_DEFAULT_VAULE);

            // The null default lets the next line choose by DEBUG: with no FLAVOR value, a debug
            // build gets "dev" and a release build gets "online". DEBUG was assigned above, so
            // unboxing it here never sees null.
            FLAVOR = getStringField(clz, "FLAVOR", null);
            if (TextUtils.isEmpty(FLAVOR)) FLAVOR = DEBUG ? "dev" : FLAVOR_DEFAULT_VAULE;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            BUILD_TYPE = BUILD_TYPE_DEFAULT_VAULE;
            DEBUG = DEBUG_DEFAULT_VAULE;
            FLAVOR = FLAVOR_DEFAULT_VAULE;
            APP_KEY = APP_KEY_DEFAULT_VAULE;
            PACKAGE_NAME = PACKAGE_NAME_DEFAULT_VAULE;
            HIBUG_APP_NAME = HIBUG_APP_NAME_DEFAULT_VAULE;
            HIBUG_APP_KEY= HIBUG_APP_KEY_DEFAULT_VAULE;
        }
    }



    /**
     * A missing or inaccessible field prints the stack trace and returns the default. A field that
     * exists but holds null returns null, not the default. A non-String field throws a
     * ClassCastException, which is not caught here.
     */
    private static String getStringField(Class<?> clz, String declaredField, String defalutValue) {
        try {

            Field field = clz.getDeclaredField(declaredField);
            return (String) field.get(clz);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return defalutValue;
    }

}
