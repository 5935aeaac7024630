/*
 * Builds one StrategyConfig wired to this package's expose parser, reporter, heat map manager and
 * error handler, and lists two activities the tracing skips.
 */
package com.yt.mall.statistics;

import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.debugsetting.DebugEnter;
import com.yt.constant.SysConfig;

import java.util.ArrayList;
import java.util.List;

public class TraceConfigGenerator {

    public static StrategyConfig generateConfig() {
        List<String> ignorePages = new ArrayList<>();
        ignorePages.add("com.yt.mall.scheme.MallSchemeActivity");
        ignorePages.add("com.yt.mall.webview.WebViewContainerActivity");
        StrategyConfig config = new StrategyConfig();
        config.setExposeParse(new MallExposeParser());
        config.setReporter(new YTStatisticsReporter());
        config.setHeatMapManager(new YTHeatMapManager());
        config.setErrorHandler(new TraceErrorHandler());
        config.setIgnorePages(ignorePages);
        // Under SysConfig.LOGGING_ENABLED the config is handed to DebugEnter.buidTraceViewer;
        // otherwise a 60-entry log capacity and a 10-second report delay are set, values this
        // method sets only in that branch.
        if (SysConfig.LOGGING_ENABLED) {
            DebugEnter.buidTraceViewer(config);
        } else {
            config.setLogCapacity(60);
            config.setReportDelaySeconds(10L);
        }
        return config;
    }
}
