package cn.zalrerio.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.yt.mall.AppCoreRuntime;
import com.yt.utils.JsonUtil;

/** Key-value store of one module, kept in a preferences file named after the module. */
public final class MmkvCache {
    private final SharedPreferences sp;

    private MmkvCache(String module) {
        sp = AppCoreRuntime.context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }

    public static MmkvCache thisModule(String module) {
        return new MmkvCache(module);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The JSON text under key read as clazz, or null when absent or not parsable. */
    public <T> T getBeanFromJson(String key, Class<T> clazz) {
        return JsonUtil.jsonToBean(sp.getString(key, null), clazz);
    }
}
