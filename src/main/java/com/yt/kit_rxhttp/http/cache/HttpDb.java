/*
 * Keeps the rx stack's cached responses in one SQLite table, keyed by cache key, with the answer
 * text and its expiry in milliseconds. One lazily created instance opens the database on the app
 * context. Callers reach rows through the inner HttpCacheDao, whose methods open the readable or
 * writable database on each call.
 */
package com.yt.kit_rxhttp.http.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yt.mall.AppCoreRuntime;

/**
 * SQLite store of the rx stack's response cache (database "http_cache.db").
 */
public class HttpDb extends SQLiteOpenHelper {

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile HttpDb instance;
    private final HttpCacheDao dao = new HttpCacheDao();

    private HttpDb() {
        super(AppCoreRuntime.context, "http_cache.db", null, 1);
    }

    public static HttpDb getInstance() {
        if (instance == null) {
            synchronized (HttpDb.class) {
                if (instance == null) {
                    instance = new HttpDb();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cache_key is the primary key, so there is at most one row per key; saveCache relies on
        // this to replace a row.
        db.execSQL("CREATE TABLE http_cache (cache_key TEXT PRIMARY KEY, data TEXT, expire_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public HttpCacheDao httpCacheDao() {
        return dao;
    }

    public class HttpCacheDao {

        public int getTotalCount() {
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "http_cache");
        }

        public int deleteAll() {
            // The where clause "1" matches every row and makes delete return how many rows were
            // removed.
            return getWritableDatabase().delete("http_cache", "1", null);
        }

        public int deleteInvalidCaches(long now) {
            // Rows whose expiry is before now are removed; a row expiring exactly at now stays.
            return getWritableDatabase().delete("http_cache", "expire_time < ?", new String[]{String.valueOf(now)});
        }

        public HttpCache getCache(String key) {
            try (Cursor cursor = getReadableDatabase().query("http_cache", new String[]{"data", "expire_time"},
                    "cache_key = ?", new String[]{key}, null, null, null)) {
                // Answers null when no row has the key; try-with-resources closes the cursor
                // either way.
                return cursor.moveToFirst() ? new HttpCache(key, cursor.getString(0), cursor.getLong(1)) : null;
            }
        }

        public void saveCache(HttpCache cache) {
            ContentValues values = new ContentValues();
            values.put("cache_key", cache.key);
            values.put("data", cache.data);
            values.put("expire_time", cache.expireTime);
            // CONFLICT_REPLACE overwrites an existing row with the same key, so saving again
            // refreshes both the data and the expiry.
            getWritableDatabase().insertWithOnConflict("http_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
