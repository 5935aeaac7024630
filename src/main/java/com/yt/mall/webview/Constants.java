/*
 * Holds one shared constant: the base HTTPS domain string for the bucket.
 */
package com.yt.mall.webview;

public class Constants {
    public final static String BUCKET_DOMAIN = "https://img.hicdn.cn/";
}
