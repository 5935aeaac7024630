/*
 * Series row model whose items are nested ItemListBean rows; both levels implement IAnchor with
 * tabPosition defaulting to -1. Getters marked VisibleForView feed visibility rules when the rows
 * are bound: one drives the series divider and one drives an item's hot icon.
 */
package com.yt.mall.dailymarket.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;

import java.util.List;

public class Series extends RecyListItem implements IAnchor {

    public int id;

    public String seriesName;

    public String seriesPicture;

    public String isShowDivider = "visible"; // 是否显示分割线

    public int quotationType = 1;

    /**
     * Stays -1 until a tab is assigned, as in the other IAnchor rows.
     */
    public int tabPosition = -1;

    public List<ItemListBean> itemList;

    @Override
    public int getTabPosition() {
        return tabPosition;
    }

    @VisibleForView
    public String getViewDivider() {
        return isShowDivider;
    }

    public static class ItemListBean  extends RecyListItem implements IAnchor {

        public int itemId;

        public boolean isHot; // 是否热币

        public String hotIcon; // 热币图标

        public double price;

        public String priceStr;

        public String itemNick;

        public String specDesc;

        public String showDateStr; // 到港时间

        public String dateSpecDesc;

        public String skuOuterBizId;

        public int logisticType;

        public Integer activeId; // 营销活动id


        public String createOrderUrl;

        public int tabPosition = -1;

        /**
         * With setValue true, ValueEntity returns false while the icon view is visible, so the
         * default binder still writes hotIcon into it as an image.
         */
        @VisibleForView(setValue = true)
        public String getHotIcon() {
            return hotIcon;
        }

        @Override
        public int getTabPosition() {
            return tabPosition;
        }

        public RedPillBeanXX redPill;

        public static class RedPillBeanXX {

            public RedPill addCart;
            public RedPill buyImmediately;
            public RedPill viewItem;
        }
    }
}
