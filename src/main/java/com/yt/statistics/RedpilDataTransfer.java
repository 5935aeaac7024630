/*
 * Caches web-page data for each page and builds page-expose events from it. There are two shared
 * static stores: mCachedMap, keyed by an int page key, and memoryCache, keyed by a path string.
 * Data enters through receivedPageData or memoryCachePageData, which fill an entry only while it
 * has no data, and leaves as DataPairs sent by TraceService.onEvent. Each report marks the entry
 * reported, increments repeatCount and clears exposeSource, and restH5PageExposed resets that
 * state. copyToMemoryCache and restoreFromMemoryCache move entries between the two stores.
 */
package com.yt.statistics;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.statistics.storage.RpDataStorage;

import java.util.HashMap;
import java.util.Map;

public class RedpilDataTransfer {

    /**
     * Main store; checkFragmentHost looks entries up by Fragment hashCode, and Activity hashCodes
     * serve as host keys.
     */
    private static volatile SparseArray<RpDataStorage> mCachedMap = new SparseArray<>();
    /**
     * Second store keyed by path, used to park page data and restore it under another page key.
     */
    private static volatile HashMap<String, RpDataStorage> memoryCache = new HashMap<>();

    /**
     * Reports the H5 page expose if its cached data has not been reported yet.
     *
     * @param pageKey
     */
    public static void reportH5PageExposed(int pageKey) {
        // Reports only the first time: after receivedPageData, the first call sends and sets
        // reported; later calls do nothing until restH5PageExposed resets the entry.
        RpDataStorage storage = mCachedMap.get(pageKey);
        if (storage != null && !storage.reported && storage.data != null) {
            recordPageExpose(pageKey, storage);
        }
    }

    /**
     * Reset (set to first time) page reported state
     *
     * @param pageKey
     */
    public static void restH5PageExposed(int pageKey) {
        RpDataStorage storage = mCachedMap.get(pageKey);
        if (storage != null) {
            storage.reported = false;
            // Repeatedly initiate UTRP request needs to refresh the source data
            storage.exposeSource = "";
            // storage is the object already mapped to pageKey, so this put leaves the mapping
            // unchanged.
            mCachedMap.put(pageKey, storage);
        }
    }

    /**
     * Returns true only for a page already reported at least once, re-reporting it when data
     * exists; for example, with repeatCount 1 it returns true and sends again, leaving repeatCount
     * 2.
     */
    public static boolean checkActivityStackBackPressed(int pageKey) {
        boolean triggered = false;
        boolean isSwitched = RedpilStatisticsHandler.getInstance().isAppForeAndBackgroundSwitched();
        // After a foreground/background switch it returns false without reporting, whatever the
        // entry holds.
        if (isSwitched) {
            return false;
        }
        RpDataStorage storage = mCachedMap.get(pageKey);
        if (storage != null && storage.reported && storage.repeatCount >= 1) {
            triggered = true;
            if (storage.data != null) {
                recordPageExpose(pageKey, storage);
            }
        }
        return triggered;
    }

    public static void checkFragmentHost(Fragment mFragment) {
        if (mFragment == null) {
            return;
        }
        FragmentActivity mActivity = mFragment.getActivity();
        if (mActivity == null) {
            return;
        }
        // Stores the Activity's hashCode on the Fragment's entry, so recordPageExpose computes the
        // expose flag against the host instead of the Fragment.
        int hostKey = mActivity.hashCode();
        RpDataStorage mStorage = mCachedMap.get(mFragment.hashCode());
        if (mStorage != null) {
            mStorage.fragmentHostKey = hostKey;
        }
    }

    public static void checkMemoryCachedPage(String path) {
        RpDataStorage storage = memoryCache.get(path);
        if (storage != null && storage.data != null) {
            // String.valueOf turns a missing "utrp" into the string "null", unlike the other
            // fields, which default to "".
            String pageId = String.valueOf(storage.data.get("utrp"));
            String extendFields = storage.data.get("extendFields") != null ? String.valueOf(storage.data.get("extendFields")) : "";
            String title = storage.data.get("uttl") != null ? String.valueOf(storage.data.get("uttl")) : "";
            String utPageName = storage.data.get("utp") != null ? String.valueOf(storage.data.get("utp")) : "";
            String urlStr = storage.data.get("urlStr") != null ? String.valueOf(storage.data.get("urlStr")) : "";
            String exposeSource = storage.exposeSource;
            DataPairs pairs = DataPairs.getInstance();
            pairs.eventName(title);
            pairs.eventType(utPageName);
            pairs.eventType(utPageName);
            pairs.eventId(pageId);
            pairs.extendFields(extendFields);
            pairs.exposeSource(exposeSource);
            pairs.utUrl(urlStr);
            // Updates the same entry state as recordPageExpose, but this event carries no request
            // time and no expose flag.
            storage.reported = true;
            storage.repeatCount += 1;
            storage.exposeSource = "";
            memoryCache.put(path, storage);
            sendWithStrategy(pairs);
        }
    }

    public static void updatePageData(int pageKey, RpDataStorage data) {
        // Replaces any existing entry outright, unlike receivedPageData, which never overwrites
        // data.
        mCachedMap.put(pageKey, data);
    }

    /**
     * Destroy page data
     *
     * @param pageKey
     */
    public static void removePageData(int pageKey) {
        mCachedMap.remove(pageKey);
    }

    public static void receivedPageData(int pageKey, Map<String, Object> data, String exposeSource) {
        RpDataStorage storage = mCachedMap.get(pageKey);
        // A second call for a key whose entry already has data is ignored, so the first map wins
        // until removePageData drops the entry.
        if (storage == null) {
            storage = new RpDataStorage();
        }
        if (storage.data == null) {
            storage.data = data;
            storage.reported = false;
            storage.repeatCount = 0;
            storage.exposeSource = exposeSource;
            mCachedMap.put(pageKey, storage);
        }
    }

    /**
     * Same fill-once rule as receivedPageData, keyed by path in the second store.
     */
    public static void memoryCachePageData(String path, Map<String, Object> data, String exposeSource) {
        RpDataStorage storage = memoryCache.get(path);
        if (storage == null) {
            storage = new RpDataStorage();
        }
        if (storage.data == null) {
            storage.data = data;
            storage.reported = false;
            storage.repeatCount = 0;
            storage.exposeSource = exposeSource;
            memoryCache.put(path, storage);
        }
    }

    private static void sendWithStrategy(DataPairs pairs) {
        // All reports go through this single call to TraceService.
        TraceService.onEvent(pairs);
    }

    private static synchronized void checkNotNull() {
        if (mCachedMap == null) {
            mCachedMap = new SparseArray<>();
        }
    }

    private static void recordPageExpose(int pageKey, RpDataStorage storage) {
        // Both callers check that storage.data is non-null before calling this.
        String pageId = String.valueOf(storage.data.get("utrp"));
        String extendFields = storage.data.get("extendFields") != null ? String.valueOf(storage.data.get("extendFields")) : "";
        String title = storage.data.get("uttl") != null ? String.valueOf(storage.data.get("uttl")) : "";
        String utPageName = storage.data.get("utp") != null ? String.valueOf(storage.data.get("utp")) : "";
        String urlStr = storage.data.get("urlStr") != null ? String.valueOf(storage.data.get("urlStr")) : "";
        String exposeSource = storage.exposeSource;
        DataPairs pairs = DataPairs.getInstance();
        // The request time comes from the handler for this page key, so the web expose can be
        // matched with its native request.
        pairs.requestTime(RedpilStatisticsHandler.getInstance().acquireSimilarNativeRequestTime(pageKey));
        pairs.eventName(title);
        pairs.eventType(utPageName);
        pairs.eventId(pageId);
        pairs.extendFields(extendFields);
        pairs.exposeSource(exposeSource);
        pairs.utUrl(urlStr);
        storage.reported = true;
        storage.repeatCount += 1;
        storage.exposeSource = "";
        mCachedMap.put(pageKey, storage);
        int hostKey;
        // A fragmentHostKey of 0 is the int default, meaning no host was recorded; for example, a
        // Fragment bound by checkFragmentHost uses its Activity's key, while other pages use their
        // own key.
        if (storage.fragmentHostKey != 0) {
            hostKey = storage.fragmentHostKey;
        } else {
            hostKey = pageKey;
        }
        // The handler may return a different DataPairs object, and the returned one is the one
        // sent.
        pairs = RedpilStatisticsHandler.getInstance().calculatePageExposeFlag(hostKey, pairs);
        sendWithStrategy(pairs);
    }

    /**
     * Obtain the access data of the current web page
     *
     * @param pageKey
     * @return
     */
    public static DataPairs getWebPageRedpill(int pageKey) {
        // Read-only: it returns null when there is no entry or no data, and it leaves reported,
        // repeatCount and exposeSource untouched.
        DataPairs pairs = null;
        RpDataStorage storage = mCachedMap.get(pageKey);
        if (storage != null && storage.data != null) {
            String pageId = String.valueOf(storage.data.get("utrp"));
            String extendFields = storage.data.get("extendFields") != null ? String.valueOf(storage.data.get("extendFields")) : "";
            String title = storage.data.get("uttl") != null ? String.valueOf(storage.data.get("uttl")) : "";
            String utPageName = storage.data.get("utp") != null ? String.valueOf(storage.data.get("utp")) : "";
            String urlStr = storage.data.get("urlStr") != null ? String.valueOf(storage.data.get("urlStr")) : "";
            pairs = DataPairs.getInstance();
            pairs.eventName(title);
            pairs.eventType(utPageName);
            pairs.eventId(pageId);
            pairs.extendFields(extendFields);
            pairs.exposeSource(storage.exposeSource);
            pairs.utUrl(urlStr);
        }
        return pairs;
    }

    public static void copyToMemoryCache(String bizPath, int pageKey) {
        RpDataStorage storage = mCachedMap.get(pageKey);
        // Stores the same object in both stores, or null when pageKey has no entry.
        memoryCache.put(bizPath, storage);
    }

    public static void restoreFromMemoryCache(String bizPath, int pageKey) {
        RpDataStorage storage = memoryCache.get(bizPath);
        // Goes through receivedPageData, so it takes effect only when the target key holds no data
        // yet, and then it resets reported and repeatCount.
        if (storage != null && storage.data != null) {
            receivedPageData(pageKey, storage.data, storage.exposeSource);
        }
    }
}
