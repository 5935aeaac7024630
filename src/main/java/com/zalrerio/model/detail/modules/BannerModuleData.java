/*
 * A DetailModuleData implementation with a picture URL and two int fields, videoId and scaleType.
 * Both ints default to 0 when never set, and no constants for their values appear here.
 */
package com.zalrerio.model.detail.modules;

public class BannerModuleData implements DetailModuleData {
    private String picUrl;
    private int videoId;
    private int scaleType;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

}
