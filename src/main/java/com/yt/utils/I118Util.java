package com.yt.utils;

import android.content.res.Configuration;
import android.os.Build;

import com.yt.mall.AppCoreRuntime;

import java.util.Locale;

/** Locale of the app's current configuration, for formatting text. */
public final class I118Util {
    private I118Util() {
    }

    public static Locale getLanguageTag() {
        if (AppCoreRuntime.context == null) return Locale.getDefault();
        Configuration config = AppCoreRuntime.context.getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }
}
