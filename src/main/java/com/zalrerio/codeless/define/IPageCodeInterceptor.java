package com.zalrerio.codeless.define;

import com.yt.statistics.storage.RedpillVO;

/**
 * Resolves the page code (utrp, uttl) of an Activity or Fragment, or null when it has none.
 */
public interface IPageCodeInterceptor {
    RedpillVO parse(Object page);
}
