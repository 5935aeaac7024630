package com.yt.mall.my.mybrand.entity;

/**
 * The shop's invitation share: title, text and the sign-up link friends open.
 */
public class InviteAwardShareInfo {
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
}
