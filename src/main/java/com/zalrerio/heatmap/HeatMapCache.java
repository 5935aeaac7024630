/*
 * Process-wide store of HeatMapEntry objects keyed by entry.key, reached through a lazily created
 * holder singleton. Writes are synchronized; the readers getData and getTouchWidget are not.
 */
package com.zalrerio.heatmap;

import java.util.HashMap;

public class HeatMapCache {

    /**
     * Static, so the map is shared regardless of instance and lives until the process ends or
     * clear is called.
     */
    private static final HashMap<String, HeatMapEntry> CACHED_MAP = new HashMap<>();

    private HeatMapCache() {}

    private static final class Holder {
        private static HeatMapCache INSTANCE = new HeatMapCache();
    }

    public static HeatMapCache getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void saveData(HeatMapEntry entry) {
        if (entry == null) {
            return;
        }
        // A duplicate key replaces the earlier entry, together with its touchWidget.
        CACHED_MAP.put(entry.key, entry);
    }

    public HeatMapEntry getData(String tag) {
        return CACHED_MAP.get(tag);
    }

    public TouchWidget getTouchWidget(String key) {
        HeatMapEntry entry = CACHED_MAP.get(key);
        if (entry != null) {
            return entry.touchWidget;
        }
        return null;
    }

    public synchronized void removeData(String tag) {
        CACHED_MAP.remove(tag);
    }

    public synchronized void clear() {
        CACHED_MAP.clear();
    }

}
