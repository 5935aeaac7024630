/*
 * Builds editable spec rows for one price date in two independent copies, one per price type, and
 * shows one copy at a time through specVoList. bindItemPriceDate fills both copies from the date's
 * specs and keeps the date's original spec list for resets. changePriceType must then be called to
 * fill specVoList, which stays empty after binding until that call. The rows in specVoList are the
 * same objects as in the chosen copy, so edits made through it persist when the type is switched
 * away and back.
 */
package com.yt.mall.shop.changeprice.entity;

import com.yt.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsSpecAdapterBean implements Serializable {

    public List<GoodsSpecItemSpec> specVoList = new ArrayList<>();
    public String singleSpecEdit;//单一规格 不含税收入（改价专有字段）
    private List<ChangeGoods.ItemSpec> specVoListOrigin; //记录原来的规格信息
    private List<GoodsSpecItemSpec> specVoListSingle = new ArrayList<>();
    private List<GoodsSpecItemSpec> specVoListFixed = new ArrayList<>();


    public String specDesc;
    public int itemType; //商品标签 1-保税 2-一般贸易 3-直邮

    public static final int ITEM_TYPE_BONDED = 1;
    public static final int ITEM_TYPE_GENERAL_TRADE = 2;
    public static final int ITEM_TYPE_DIRECT_DELIVERY = 3;

    /**
     * Clears the previous state first. On a null date, or one without specs, it returns with empty
     * lists, but specVoListOrigin, specDesc and itemType keep their earlier values.
     */
    public void bindItemPriceDate(ChangeGoods.ItemPriceDate item) {
        singleSpecEdit = null;
        specVoList.clear();

        specVoListSingle.clear();
        specVoListFixed.clear();

        if (item == null || ArrayUtils.isEmpty(item.specVOList)) {
            return;
        }

        singleSpecEdit =  item.singleIncomeWithTax;
        specVoListOrigin = item.specVOList;
        specDesc = item.specDesc;
        itemType = item.itemType;
        // Two separate row objects are made per spec, so edits in one price type don't appear in
        // the other. Row order follows specVOList, and resetByPosition relies on that order.
        for (ChangeGoods.ItemSpec bean : item.specVOList) {
            GoodsSpecItemSpec singleMode = new GoodsSpecItemSpec(bean);
            specVoListSingle.add(singleMode);
            GoodsSpecItemSpec fixMode = new GoodsSpecItemSpec(bean);
            specVoListFixed.add(fixMode);
        }
    }

    /**
     * Price type 0 selects the single copy; any other value selects the fixed copy.
     */
    public List<GoodsSpecItemSpec> getDataByPriceType(int priceType) {
        return priceType == 0 ? specVoListSingle : specVoListFixed;
    }

    public void changePriceType(int priceType) {
        specVoList.clear();
        specVoList.addAll(priceType == 0 ? specVoListSingle : specVoListFixed);
    }

    /**
     * A null argument resets every displayed row and the single-spec edit text. Otherwise only the
     * given row is reset, found by equality in specVoList; a row that is not in the list gives
     * index -1, which resetByPosition ignores.
     */
    public void resetGoodsSpecItemSpec(GoodsSpecItemSpec goodsSpecItemSpec) {
        //恢复初始值
        if (!ArrayUtils.isEmpty(specVoList) && !ArrayUtils.isEmpty(specVoListOrigin)) {
            if (goodsSpecItemSpec == null) {
                singleSpecEdit = null;
                for (int i = 0; i < specVoList.size(); i++) {
                    resetByPosition(i);
                }
            } else {
                resetByPosition(specVoList.indexOf(goodsSpecItemSpec));
            }
        }
    }

    /**
     * Matches a row to its original by position, so row 2 of specVoList is restored from entry 2
     * of specVoListOrigin. Only price, tax, income and the fixed-price edit are restored, and the
     * copy for the other price type is left untouched.
     */
    private void resetByPosition(int position) {
        if (position < 0 || position >= specVoList.size()) {
            return;
        }
        GoodsSpecItemSpec goodsSpecItemSpec = specVoList.get(position);
        ChangeGoods.ItemSpec itemSpec = specVoListOrigin.get(position);
        if (goodsSpecItemSpec != null && itemSpec != null) {
            goodsSpecItemSpec.price = itemSpec.price;
            goodsSpecItemSpec.tax = itemSpec.tax;
            goodsSpecItemSpec.noTaxIncome = itemSpec.noTaxIncome;
            goodsSpecItemSpec.fixedPriceEdit = null;
        }
    }

    public static class GoodsSpecItemSpec implements Serializable {

        public int specNum;

        public String specDesc;

        public String costPriceWithTax; //参考人民币进价

        public String costTax; //参考原预估税

        public String price; // 参考铺货价

        public String tax; //预估税

        public String noTaxIncome;//不含税收入


        public String fixedPriceEdit;//固定价格编辑

        /**
         * Copies every shared field except the untaxed cost and the untaxed sale price.
         */
        public GoodsSpecItemSpec(ChangeGoods.ItemSpec itemSpec) {
            this.specNum = itemSpec.specNum;
            this.specDesc = itemSpec.specDesc;
            this.costPriceWithTax = itemSpec.costPriceWithTax;
            this.costTax = itemSpec.costTax;
            this.price = itemSpec.price;
            this.tax = itemSpec.tax;
            this.noTaxIncome = itemSpec.noTaxIncome;
        }
    }
}
