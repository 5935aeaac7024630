/*
 * Holds a goods price-change response: the item with its list of price dates, the specs under each
 * date, and keep-profit texts. The methods work on the item's date list and do nothing when the
 * item is null or the list is empty. setItemPriceDateSelect marks the given date as selected, and
 * getSelectedItemPriceDate picks a usable date and marks it. updateSpecDate copies the item's spec
 * text and type down into each date, so a date can later be bound on its own.
 */
package com.yt.mall.shop.changeprice.entity;

import android.text.TextUtils;

import com.yt.util.ArrayUtils;

import java.io.Serializable;
import java.util.List;

public class ChangeGoods implements Serializable {

    public KeepProfitBean keepProfit;
    public ItemBean itemPriceVO;

    /**
     * Matching is by reference, not by content, so the argument must be an element of this list. A
     * date that is not in the list leaves every entry unselected.
     */
    public void setItemPriceDateSelect(ItemPriceDate itemPriceDate) {
        if (itemPriceDateSelectVoListIsValid()) {
            for (ItemPriceDate item : itemPriceVO.itemPriceDateSelectVOList) {
                item.bSelected = item == itemPriceDate;
            }
        }
    }

    /**
     * Returns the first selected date that is not sold out. Failing that, it returns the first
     * unselected date that is not sold out and marks it selected. Example: [A sold out, B, C
     * selected] returns C, and [A sold out, B, C] returns B and sets B.bSelected. Null entries are
     * skipped, and the result is null when the list is empty or every date is sold out.
     */
    public ItemPriceDate getSelectedItemPriceDate() {
        ItemPriceDate itemPriceDateSelected = null;
        if (itemPriceDateSelectVoListIsValid()) {
            ItemPriceDate tempItem = null;
            for (ItemPriceDate item : itemPriceVO.itemPriceDateSelectVOList) {
                if (item == null)
                    continue;
                if (item.bSelected) {
                    if (!item.bSoldOut) {
                        tempItem = item;
                        break;
                    }
                } else {
                    // Only the first fallback is kept; later candidates don't replace it.
                    if (itemPriceDateSelected == null && !item.bSoldOut) {
                        itemPriceDateSelected = item;
                    }
                }
            }
            if (tempItem != null) {
                itemPriceDateSelected = tempItem;
            }
            if (itemPriceDateSelected != null) {
                itemPriceDateSelected.bSelected = true;
            }
        }
        return itemPriceDateSelected;
    }

    /**
     * Call after the item is loaded and before a date is bound, since GoodsSpecAdapterBean reads
     * specDesc and itemType from the date itself.
     */
    public void updateSpecDate() {
        if (itemPriceDateSelectVoListIsValid()) {
            for (ItemPriceDate item : itemPriceVO.itemPriceDateSelectVOList) {
                if (item != null) {
                    item.specDesc = itemPriceVO.specDesc;
                    item.itemType = itemPriceVO.itemType;
                }
            }
        }
    }

    public boolean itemPriceDateSelectVoListIsValid() {
        return itemPriceVO != null && !ArrayUtils.isEmpty(itemPriceVO.itemPriceDateSelectVOList);
    }

    /**
     * This is an inner, non-static class, so each instance belongs to a ChangeGoods and is
     * serialized along with it.
     */
    public class ItemBean implements Serializable {
        public long itemId;
        public String itemName;
        public String itemPicture;
        public int itemType;  //商品标签 1-保税 2-一般贸易 3-直邮
        public String itemChildType;
        public String itemTypeShowStr;
        public String guideUnitPrice;
        public String specDesc; //商品规格
        public boolean bSkuItem;
        public boolean bRecommendItem;
        public boolean hasSellerPrice; //商品修改下限售价
        public List<ItemPriceDate> itemPriceDateSelectVOList;
    }

    public static class ItemPriceDate implements Serializable {
        public long productDateBegin;
        public long productDateEnd;
        public String dateBegin;
        public String dateEnd;
        public String dateBeginEndStr; //时间：9.28-30
        public String expireDateBeginEndStr; //时间：9.28-30
        public String leastCanBuySpec; //最小售卖规格

        /**
         * Returns an empty string when no least spec is set; otherwise it returns the value behind
         * a fixed label prefix.
         */
        public String getLeastCanBuySpec() {
            if (TextUtils.isEmpty(leastCanBuySpec)) {
                return "";
            }
            return "最小售卖规格: " + leastCanBuySpec;
        }

        public String specDesc; //商品规格
        public int itemType;  //商品标签 1-保税 2-一般贸易 3-直邮
        public boolean bInActivity; //是否在促销中
        public boolean bSoldOut;//是否已售完
        public boolean bSelected;//是否选中

        public String profitInStr; //销售利润： -0.4 或“”
        public String singleIncomeWithTax;//单一规格 不含税收入（改价专有字段）
        public String singleActualPriceWithoutTaxStr; //参考铺货价

        public List<ItemSpec> specVOList;
    }

    public static class ItemSpec implements Serializable {
        public int specNum;
        public String specDesc;
        public String costPriceWithTax; //参考人民币进价
        public String costTax; //参考原预估税
        public String price; // 参考铺货价
        public String actualPriceWithoutTax; //参考不含税成本
        public String salePriceWithoutTax; // 参考不含税铺货价
        public String tax; //预估税
        public String noTaxIncome;//不含税收入
    }

    public class KeepProfitBean implements Serializable {
        public String numDesc; //保底预估汇率：1：5.3  或“”
        public String profitDesc; //保底预估利润额： 4.3 或“”
        public String typeDesc; //汇率类型：浮动汇率或固定汇率 或“”
    }
}
