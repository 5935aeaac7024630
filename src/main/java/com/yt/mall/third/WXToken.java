/*
 * Plain holder of two public strings, an access token and an open id.
 */
package com.yt.mall.third;

public class WXToken {
    public String accessToken;
    public String openId;
}
