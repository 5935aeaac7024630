package com.yt.statistics.config;

import com.yt.statistics.storage.RpPageExtra;

/**
 * A page that supplies its page code, title and extend fields at run time.
 */
public interface ExtrasDataProvider {
    RpPageExtra provideStatisticExtras();
}
