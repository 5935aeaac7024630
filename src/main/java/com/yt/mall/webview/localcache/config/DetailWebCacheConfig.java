/*
 * Configures the detail H5 project: a server config switch, the zip name detail.zip, its storage
 * key, its assets path and its remote zip address.
 */
package com.yt.mall.webview.localcache.config;

import com.yt.config.ConfigServer;

import java.io.File;

public class DetailWebCacheConfig extends BaseCacheConfig {

    @Override
    boolean isLocalCacheEnable() {
        // Enabled only when the value is exactly "true"; a missing key falls back to "false".
        return "true".equals(ConfigServer.getValue("enableLocalDetail", "false"));
    }

    @Override
    public String getZipName() {
        return "detail.zip";
    }

    @Override
    public String getMd5Key() {
        return "mall-h5-detail";
    }

    @Override
    public String getAssetsFilePath() {
        return ASSETS_DIR + File.separator + getZipName();
    }

    @Override
    String getProjectDir() {
        return "detail";
    }

    @Override
    String getRemoteZipUrl() {
        return "https://static.example/testapp/mall_h5_detail.zip";
    }
}
