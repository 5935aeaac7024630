package com.yt.mall.share;

/**
 * What to share or open through WeChat.
 */
public class ShareEntry {
    /** Original id (gh_...) of the mini program to open. */
    public String miniProgramUserName;
    /** Page of the mini program, with its query. */
    public String miniProgramPath;
    /** 0 release, 1 test, 2 preview. */
    public int miniProgramType;
}
