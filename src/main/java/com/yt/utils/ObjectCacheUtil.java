package com.yt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.yt.util.Logs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps Serializable objects, Base64-encoded, in a preferences file. */
public final class ObjectCacheUtil {
    private static final String DEFAULT_FILE = "object_cache";

    private ObjectCacheUtil() {
    }

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void saveObject(Context context, String key, Serializable object) {
        saveObject(context, key, object, DEFAULT_FILE);
    }

    public static void saveObject(Context context, String key, Serializable object, String fileName) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            sp(context, fileName).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            Logs.e("ObjectCacheUtil", "saveObject: " + e);
        }
    }

    public static Object readObject(Context context, String key) {
        return readObject(context, key, DEFAULT_FILE);
    }

    /** The stored object, or null when none is stored or it cannot be read back. */
    public static Object readObject(Context context, String key, String fileName) {
        String text = sp(context, fileName).getString(key, null);
        if (text == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            Logs.e("ObjectCacheUtil", "readObject: " + e);
            return null;
        }
    }

    public static void removeObject(Context context, String key) {
        removeObject(context, key, DEFAULT_FILE);
    }

    public static void removeObject(Context context, String key, String fileName) {
        sp(context, fileName).edit().remove(key).apply();
    }
}
