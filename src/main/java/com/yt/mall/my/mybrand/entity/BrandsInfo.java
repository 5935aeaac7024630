/*
 * Server data for the shop's brand list, where each SellStrategyListBean is a row for a list
 * adapter. The picture path and its domain arrive separately. realPictureUrl stays null until a
 * caller sets the full address.
 */
package com.yt.mall.my.mybrand.entity;

import com.yt.mall.common.recyadapter.RecyListItem;

import java.util.List;

/**
 * The shop's brands: picture paths relative to picServerDomain and the page each opens.
 */
public class BrandsInfo {
    private String picServerDomain;
    private List<SellStrategyListBean> sellStrategyList;

    public String getPicServerDomain() {
        return picServerDomain;
    }

    public List<SellStrategyListBean> getSellStrategyList() {
        return sellStrategyList;
    }

    public static class SellStrategyListBean extends RecyListItem {
        private String picUrl;
        private String linkContent;
        private String realPictureUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkContent() {
            return linkContent;
        }

        public String getRealPictureUrl() {
            return realPictureUrl;
        }

        /**
         * This is the bean's only setter; the parsed server fields never change after parsing.
         */
        public void setRealPictureUrl(String realPictureUrl) {
            this.realPictureUrl = realPictureUrl;
        }
    }
}
