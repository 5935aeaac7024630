package com.yt.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runtime header values the gateway hands out (such as "h5v" and "beta"); listeners hear when
 * the value under their key changes.
 */
public final class HopRtHeaders {
    private static final HopRtHeaders INSTANCE = new HopRtHeaders();

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<String, List<OnKeyChangeListener>> listeners = new ConcurrentHashMap<>();

    public interface OnKeyChangeListener {
        void onChange(String value);
    }

    private HopRtHeaders() {
    }

    public static HopRtHeaders getInstance() {
        return INSTANCE;
    }

    /** Whether the gateway put this device in the H5 beta group ("beta" is "true" or "1"). */
    public static boolean isH5Beta() {
        String beta = INSTANCE.get("beta");
        return "true".equalsIgnoreCase(beta) || "1".equals(beta);
    }

    public String get(String key) {
        return values.get(key);
    }

    /** Stores a value; listeners of the key run when it differs from the previous one. */
    public void put(String key, String value) {
        String old = value == null ? values.remove(key) : values.put(key, value);
        if (TextUtils.equals(old, value)) return;
        List<OnKeyChangeListener> list = listeners.get(key);
        if (list == null) return;
        for (OnKeyChangeListener listener : list) {
            listener.onChange(value);
        }
    }

    public HopRtHeaders addKeyChangeListener(String key, OnKeyChangeListener listener) {
        List<OnKeyChangeListener> list;
        synchronized (listeners) {
            list = listeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(key, list);
            }
        }
        list.add(listener);
        return this;
    }
}
