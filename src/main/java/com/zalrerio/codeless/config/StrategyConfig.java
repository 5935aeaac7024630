/*
 * Holds the trace library's settings, with defaults of 30 events per store read and 30 seconds
 * between uploads. No setter checks its value.
 */
package com.zalrerio.codeless.config;

import com.yt.statistics.config.IExposeParser;
import com.zalrerio.codeless.define.IReporter;
import com.zalrerio.codeless.exception.IErrorHandler;
import com.zalrerio.heatmap.AbstractHeatMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the trace library, handed to TraceService.init: the app's reporter, parsers and
 * handlers, the batch size read from the stores per upload, and the upload interval.
 */
public class StrategyConfig {
    private IExposeParser exposeParse;
    private IReporter reporter;
    private AbstractHeatMapManager heatMapManager;
    private IErrorHandler errorHandler;
    /**
     * Holds full class names. TraceService.isIgnoredPage matches a page's getClass().getName()
     * against this list exactly, so subclasses of a listed page are not covered.
     */
    private List<String> ignorePages = new ArrayList<>();
    private int capacity = 30;
    private long reportDelaySeconds = 30L;

    public IExposeParser getExposeParse() {
        return exposeParse;
    }

    public void setExposeParse(IExposeParser exposeParse) {
        this.exposeParse = exposeParse;
    }

    public IReporter getReporter() {
        return reporter;
    }

    public void setReporter(IReporter reporter) {
        this.reporter = reporter;
    }

    public AbstractHeatMapManager getHeatMapManager() {
        return heatMapManager;
    }

    public void setHeatMapManager(AbstractHeatMapManager heatMapManager) {
        this.heatMapManager = heatMapManager;
    }

    public IErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public List<String> getIgnorePages() {
        return ignorePages;
    }

    public void setIgnorePages(List<String> ignorePages) {
        // A null argument becomes an empty list, so the ignore lookup never meets null.
        this.ignorePages = ignorePages == null ? new ArrayList<String>() : ignorePages;
    }

    /**
     * Number of events read from one store per upload.
     */
    public int getCapacity() {
        return capacity;
    }

    public void setLogCapacity(int capacity) {
        this.capacity = capacity;
    }

    public long getReportDelaySeconds() {
        return reportDelaySeconds;
    }

    /**
     * A value of zero or less makes the upload loop fall back to 30 seconds.
     */
    public void setReportDelaySeconds(long reportDelaySeconds) {
        this.reportDelaySeconds = reportDelaySeconds;
    }
}
