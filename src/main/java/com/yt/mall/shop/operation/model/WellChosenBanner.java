/*
 * Holds the featured-campaign response: a shared domain plus a list of banner items, each with its
 * image, title, share text and the campaign page it opens. The list getter returns the field as it
 * is, so it is null when the response carries no list.
 */
package com.yt.mall.shop.operation.model;

import java.util.List;

/** Featured campaigns (c.sp.getWellChosenBanner): the H5 domain and one banner per campaign page. */
public class WellChosenBanner {
    private String domain;
    private List<WellChosenBannerItem> wellChosenBannerList;

    public String getDomain() {
        return domain;
    }

    public List<WellChosenBannerItem> getWellChosenBannerList() {
        return wellChosenBannerList;
    }

    public static class WellChosenBannerItem {
        /**
         * Public field, unlike its siblings, so it is read and written directly instead of through
         * a getter.
         */
        public String staticLinkUrl;
        private String title;
        private String imgUrl;
        private String shareDesc;
        private SpPageVO spPageVO;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public SpPageVO getSpPageVO() {
            return spPageVO;
        }
    }

    /** The campaign page: title, link key, and when it ends (countDown ms left; shownEndTime whether to show it). */
    public static class SpPageVO {
        private String pageTitle;
        private String urlKey;
        /**
         * Kept as an int flag rather than a boolean.
         */
        private int shownEndTime;
        private long countDown;
        private boolean end;

        public String getPageTitle() {
            return pageTitle;
        }

        public String getUrlKey() {
            return urlKey;
        }

        public int getShownEndTime() {
            return shownEndTime;
        }

        public long getCountDown() {
            return countDown;
        }

        public boolean isEnd() {
            return end;
        }
    }
}
