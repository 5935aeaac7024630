package com.yt.mall.share;

import com.yt.mall.third.ShareActionListener;

/**
 * What to share or open through WeChat.
 */
public class ShareEntry {
    /** 0 a WeChat chat, 1 Moments. */
    public int platform;
    public String title;
    public String text;
    public String description;
    /** Picture on the network (shared as a picture, or the thumb of a link). */
    public String imageUrl;
    /** Picture file on the device. */
    public String imagePath;
    /** Page link. */
    public String shareUrl;
    /** Original id (gh_...) of the mini program to open. */
    public String miniProgramUserName;
    /** Page of the mini program, with its query. */
    public String miniProgramPath;
    /** 0 release, 1 test, 2 preview. */
    public int miniProgramType;
    /** Page shown by WeChat versions without mini programs. */
    public String miniProgramWebpageUrl;
    public String miniProgramThumbImage;
    private ShareActionListener shareActionListener;

    public void setShareActionListener(ShareActionListener listener) {
        shareActionListener = listener;
    }

    public ShareActionListener getShareActionListener() {
        return shareActionListener;
    }

    /** The platform of a media name: "WechatMoments" is Moments, anything else a WeChat chat. */
    public int covertPlatform(String media) {
        return "WechatMoments".equals(media) ? 1 : 0;
    }
}
