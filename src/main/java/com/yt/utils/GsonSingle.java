package com.yt.utils;

import com.google.gson.Gson;

public final class GsonSingle {
    private static final Gson GSON = new Gson();

    private GsonSingle() {
    }

    public static Gson gson() {
        return GSON;
    }
}
