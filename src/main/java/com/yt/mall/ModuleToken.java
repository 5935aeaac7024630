package com.yt.mall;

/**
 * 模块服务提供者标识
 */

public interface ModuleToken {

    /**
     * yt直播
     */
    String YT_LIVE = "live_imple";
    /**
     * yt商城
     */
    String YT_MALL = "ytmall-impl";
}
