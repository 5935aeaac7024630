package com.yt.mall.share;

/** The goods a web page asks to share (JS shareGoods): its id, name, picture, summary and page link. */
public class H5GoodsInfo {
    private long ytItemId;
    private String itemName;
    private String picture;
    private String simpleDesc;
    private String shareUrl;

    public long getYtItemId() {
        return ytItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPicture() {
        return picture;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
