package com.yt.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.yt.mall.AppCoreRuntime;

/** The preferences file that holds the remote config switches. */
public final class ConfigStorage {
    private static final String FILE = "remote_config";

    private ConfigStorage() {
    }

    public static SharedPreferences getSharedPreferences() {
        return AppCoreRuntime.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
