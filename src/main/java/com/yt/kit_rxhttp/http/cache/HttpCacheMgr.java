/*
 * Clears and trims HTTP response caches held in memory by HttpMemCache and in a database through
 * HttpDb's DAO. Database work runs on RxJava's io scheduler and the result is delivered on the
 * Android main thread, where a success is ignored and an error is logged. checkDbCache counts the
 * stored rows and, above 500, deletes the rows the DAO treats as invalid at the current time; if
 * counting or deleting fails, both caches are cleared. Every method is static and fire-and-forget,
 * so callers get no completion signal.
 */
package com.yt.kit_rxhttp.http.cache;

import android.util.Log;

import com.yt.kit_rxhttp.http.config.HttpConfig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import timber.log.Timber;

public class HttpCacheMgr {

    /**
     * The memory clear finishes before this returns; the database clear only starts here and
     * completes later on an io thread.
     */
    public static void clearCache() {
        clearMemoryCache();
        clearDatabaseCache();
    }

    public static void clearMemoryCache() {
        if (HttpConfig.isDebug()) {
            Log.v("http_logs", "clear memory cache, before clear cache num is :" + HttpMemCache.getInstance().getCacheNum());
        }
        HttpMemCache.getInstance().clear();
        if (HttpConfig.isDebug()) {
            Log.v("http_logs", "clear memory cache, after clear cache num is :" + HttpMemCache.getInstance().getCacheNum());
        }
    }

    public static void clearDatabaseCache() {
        // In debug mode two extra count queries run around the delete, just for logging.
        Flowable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (HttpConfig.isDebug()) {
                    Log.v("http_logs", "clear database cache, before clear cache num is :"
                            + HttpDb.getInstance().httpCacheDao().getTotalCount());
                }
                int num = HttpDb.getInstance().httpCacheDao().deleteAll();
                if (HttpConfig.isDebug()) {
                    Log.v("http_logs", "clear database cache, after clear cache num is :"
                            + HttpDb.getInstance().httpCacheDao().getTotalCount());
                }
                // The deleted-row count reaches only the empty success consumer.
                return num;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed clear is only logged; nothing retries it.
                        Timber.e(throwable);
                    }
                });
    }

    public static void checkDbCache() {
        // 根据数据库里缓存个数清理缓存
        Flowable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Runs on an io thread because of subscribeOn below, so the query stays off the
                // main thread.
                int currentDbCacheNum = HttpDb.getInstance().httpCacheDao().getTotalCount();
                if (HttpConfig.isDebug()) {
                    Log.v("http_logs", "check database cache, current cache num is :" + currentDbCacheNum);
                }
                return currentDbCacheNum;
            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer currentDbCacheNum) throws Exception {
                // The threshold is strict: 500 rows delete nothing, 501 rows trigger the delete,
                // and since only rows the DAO treats as invalid at this timestamp go, the count
                // can stay above 500.
                if (currentDbCacheNum > 500) {
                    HttpDb.getInstance().httpCacheDao().deleteInvalidCaches(System.currentTimeMillis());
                    if (HttpConfig.isDebug()) {
                        Log.v("http_logs", "database cache num is larger than threshold. "
                                + "delete invalid cache, after delete cache num is :"
                                + HttpDb.getInstance().httpCacheDao().getTotalCount());
                    }
                }
                // The returned 0 is ignored by the empty success consumer.
                return 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // clearCache empties memory here on the main thread and starts another
                        // database delete, whose failure is then only logged.
                        Timber.e(throwable);
                        // 数据库清理失败，清空全部缓存
                        clearCache();
                    }
                });
    }
}
