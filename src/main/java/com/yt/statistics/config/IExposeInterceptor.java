package com.yt.statistics.config;

/**
 * A page that may skip parsing its exposure source.
 */
public interface IExposeInterceptor {
    boolean skipParseExposeSource();
}
