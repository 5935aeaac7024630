/*
 * Base item data carrying a template id, a raw value string and floor components. It keeps a
 * per-instance cache of objects parsed from JSON, keyed by the source string, so repeated parses
 * of the same string return the stored object. Divider insets are delegated to an optional
 * IDividerDecoration and default to zero.
 */
package com.yt.mall.home.model;

import android.graphics.Rect;

import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.utils.JsonUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecyItemData extends RecyGridItem implements IDividerDecoration, Serializable {
    public String tmpId;

    public String value;

    public ArrayList<FloorInfo.Component> components;

    private IDividerDecoration mDividerDecoration;
    /**
     * Entries are never removed. The key is only the JSON string, so a string already parsed
     * returns that object whatever class or type a later call asks for.
     */
    private Map<String, Object> cacheData = new HashMap<>(); //key是json串，value是缓存的对象

    public void setDividerDecoration(IDividerDecoration dividerDecoration) {
        mDividerDecoration = dividerDecoration;
    }

    /**
     * The cast is unchecked, so no type check happens here. A miss returns null.
     */
    private <T> T getCache(String jsonStr) {
        try {
            T obj = (T) cacheData.get(jsonStr);
            if (obj != null)
                return obj;
        } catch (Exception e) {
        }
        return null;
    }

    public <T> T jsonToBeanWithCache(String jsonStr, Class<T> clazzType) {
        T result = getCache(jsonStr);
        // Null parse results are not stored, so a string that fails to parse is re-parsed on each
        // call.
        if (result == null) {
            result = JsonUtil.jsonToBean(jsonStr, clazzType);
            if (result != null) {
                cacheData.put(jsonStr, result);
            }
        }
        return result;
    }

    public <T> T jsonToListWithCache(String jsonStr, Type type) {
        T result = getCache(jsonStr);
        if (result == null) {
            result = JsonUtil.jsonToBean(jsonStr, type);
            if (result != null) {
                cacheData.put(jsonStr, result);
            }
        }
        return result;
    }

    @Override
    public void drawDivider(Rect outRect, int adapterPosition) {
        if (mDividerDecoration != null) {
            mDividerDecoration.drawDivider(outRect, adapterPosition);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }
}
