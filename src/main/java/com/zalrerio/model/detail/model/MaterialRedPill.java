/*
 * Groups five Point values, one per named action slot on an item material template: download
 * images, quick share, check actions, download poster and share video. Each Point is a static
 * nested bean of three strings. Every accessor only gets or sets a field.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

/**
 * 商品详情素材模板-红色气囊
 */
public class MaterialRedPill implements Serializable {

    /**
     * Each slot stays null until set; nothing here creates a default Point.
     */
    private Point downloadImages;
    private Point quicklyShare;
    private Point checkActions;
    private Point downloadPoster;
    private Point shareVideo;

    public Point getDownloadImages() {
        return downloadImages;
    }

    public void setDownloadImages(Point downloadImages) {
        this.downloadImages = downloadImages;
    }

    public Point getQuicklyShare() {
        return quicklyShare;
    }

    public void setQuicklyShare(Point quicklyShare) {
        this.quicklyShare = quicklyShare;
    }

    public Point getCheckActions() {
        return checkActions;
    }

    public void setCheckActions(Point checkActions) {
        this.checkActions = checkActions;
    }

    public Point getDownloadPoster() {
        return downloadPoster;
    }

    public void setDownloadPoster(Point downloadPoster) {
        this.downloadPoster = downloadPoster;
    }

    public Point getShareVideo() {
        return shareVideo;
    }

    public void setShareVideo(Point shareVideo) {
        this.shareVideo = shareVideo;
    }

    /**
     * Static, so a Point is built without an outer MaterialRedPill and the same instance can be
     * placed in more than one slot.
     */
    public static class Point {
        /**
         * Three opaque strings; none of them is interpreted anywhere in this class.
         */
        private String uttl;
        private String utrp;
        private String extendFields;

        public String getUttl() {
            return uttl;
        }

        public void setUttl(String uttl) {
            this.uttl = uttl;
        }

        public String getUtrp() {
            return utrp;
        }

        public void setUtrp(String utrp) {
            this.utrp = utrp;
        }

        public String getExtendFields() {
            return extendFields;
        }

        public void setExtendFields(String extendFields) {
            this.extendFields = extendFields;
        }
    }
}
