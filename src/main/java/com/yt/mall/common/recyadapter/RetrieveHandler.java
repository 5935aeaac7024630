package com.yt.mall.common.recyadapter;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads a named value from an item by reflection: a getter (key, getKey, isKey) first, then a
 * field of that name anywhere in the class chain. The member's annotations come along so that
 * ValueEntity can apply VisibleForView.
 */
public class RetrieveHandler {

    /** Just the value of getValueAndAnnotaitonFromKey; null when the item has no such member. */
    public static Object getValueFromKey(String key, Object item) {
        return getValueAndAnnotaitonFromKey(key, item).value;
    }

    public static ValueEntity getValueAndAnnotaitonFromKey(String key, Object item) {
        ValueEntity entity = new ValueEntity();
        if (item == null || TextUtils.isEmpty(key)) {
            return entity;
        }
        String cap = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (String name : new String[]{"get" + cap, "is" + cap, key}) {
                try {
                    Method method = c.getDeclaredMethod(name);
                    method.setAccessible(true);
                    entity.value = method.invoke(item);
                    entity.annotations = method.getAnnotations();
                    return entity;
                } catch (Exception ignored) {
                }
            }
        }
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                field.setAccessible(true);
                entity.value = field.get(item);
                entity.annotations = field.getAnnotations();
                return entity;
            } catch (Exception ignored) {
            }
        }
        return entity;
    }
}
