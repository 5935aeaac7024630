package com.yt.mall.share;

import java.io.Serializable;

/** The share ways a goods page offers; a null section means that way is not offered. */
public class H5ShareParams implements Serializable {
    public MaterialInfo materialInfo;
    public ShareInfo shareInfo;
    public ShareActivity shareActivity;
    public SecretKey secretKey;
    public MiniProgram miniProgram;

    /** Picture-and-text materials of the item. */
    public static class MaterialInfo implements Serializable {
        public long groupId;
        public long itemId;
        public String goodsName;
    }

    /** Forwarding the item's card. */
    public static class ShareInfo implements Serializable {
        public long itemId;
        public String picture;
        public String itemName;
        public String simpleDesc;
        public String shareUrl;
        public String itemTypeStr;
    }

    /** The in-store activity poster; link is the poster route. */
    public static class ShareActivity implements Serializable {
        public long itemId;
        public String link;
    }

    /** The share code ("pai kou ling") of the item. */
    public static class SecretKey implements Serializable {
        public long itemId;
    }

    /** The WeChat mini program card. */
    public static class MiniProgram implements Serializable {
        public long itemId;
        public String userName;
        public String webpageUrlString;
        public String viewPath;
        public String title;
        public String description;
        public String thumbImage;
        public String hdThumbImage;
        public int versonType;
    }
}
