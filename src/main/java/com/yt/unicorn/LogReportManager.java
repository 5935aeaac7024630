/*
 * An eagerly created singleton that posts a log payload as the form field params to a fixed log
 * endpoint whose path carries the app version name; setSchemeHttps picks the https or http form of
 * that URL for later calls.
 */
package com.yt.unicorn;

import com.yt.http.ZalrerioRequestHelper;
import com.yt.utils.AppUtil;

/**
 * 上传日志到服务端
 */
public class LogReportManager {
    private static LogReportManager instance = new LogReportManager();
    private boolean isHttps=true;
    private LogReportManager(){}
    public void setSchemeHttps(boolean isHttps){
        this.isHttps=isHttps;
    }

    public static LogReportManager getInstance(){
        return instance;
    }

    public void logReport(String params){
        // {version} is replaced with AppUtil.getVersionName() on every call, so the path follows
        // the running version.
        String url=isHttps?"https://api.shop.example/log/{version}/save".replace("{version}",AppUtil.getVersionName()):"http://api.shop.example/log/{version}/save".replace("{version}",AppUtil.getVersionName());
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(url)
                .addFormData("params",params)
                .setHttpMethod("POST")
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .addHeaders("Content-type", "application/x-www-form-urlencoded")
                .build().propose();
    }
}
