/*
 * Holds one item's profit and sharing details, as loaded by getItemProfit; canShare and
 * getProfitDesc derive display values from its string fields.
 */
package com.yt.mall.shop.share.modle;

import android.text.TextUtils;

public class ProfitInfo {
    public long itemId;
    public String itemName;
    public String spec;
    public String leastSalePrice;
    public String leastSalePriceStr;
    public int mpType;
    public String mpWebpageUrl;
    public String mpPath;
    public String itemMainPic;
    public boolean isMpAvailable;
    public String shopName;
    public String qrCode;
    public boolean haveItemMaterial;
    public String shareMaterialUrl;
    public String mpUserName;
    public String minUnitProfitYuan;
    public String maxUnitProfitYuan;
    public String minProfitNoTax;
    public String maxProfitNoTax;
    public String tip;
    public String tipType;
    public String highRewardValueYuan;

    /**
     * Case-sensitive: only exactly ALL or PART returns true; null or any other tipType returns
     * false.
     */
    public boolean canShare(){
        return "ALL".equals(tipType)||"PART".equals(tipType);
    }

    /**
     * Joins the min and max unit profits with a dash and appends a plus and the reward when one is
     * set, so 1.5, 3 and 2 give 1.5-3+2; a null field shows as the text null.
     */
    public String getProfitDesc(){
        String desc;
        if(TextUtils.isEmpty(highRewardValueYuan)){
             desc = minUnitProfitYuan+"-"+maxUnitProfitYuan;
        }else {
            desc = minUnitProfitYuan+"-"+maxUnitProfitYuan+"+"+highRewardValueYuan;
        }
        return desc;
    }

}
