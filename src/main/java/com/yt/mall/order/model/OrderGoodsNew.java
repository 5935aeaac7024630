/*
 * Models a goods line in the newer order shape, with string fields and a public ParentOrderNew
 * link, and derives display text much as OrderGoods does. There are three differences from
 * OrderGoods. The pre-sale logo follows the preSellItem flag rather than the date. The yen prefix
 * depends on the amount text being decimal. The per-row status and button getters return fixed
 * values: null and an empty string.
 */
package com.yt.mall.order.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.util.CheckForAllUtils;
import com.yt.utils.image.MakeImageUtil;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsNew extends RecyListItem implements Serializable {

    public ParentOrderNew parentOrder;

    public String itemName;
    public String itemAmountShowStr;
    public String itemPic;
    public String itemId;
    public String tradeId;
    public String orderItemLineId;
    public String supplyId;

    public List<SkuFeatures> batchFeatureTOS;//预售属性
    public String           itemSpecCount;
    public String           preference;
    public String           specCount;
    public String           itemTypeCode;

    public String logisticType;
    public String logisticPayType;
    public String logisticStr;

    public String     itemBatchVersion;
    public String     pushBatchId;
    public RedPill    redPill;
    public boolean    haveMaterial;

    /** 预计送达时间 */
    public String expectDeliveryTime;
    @VisibleForView(setValue = true)
    public String preSellDateStr;
    public boolean preSellItem;


    @VisibleForView(setValue = true)
    public String getExpectDeliveryTime() {
        if (!TextUtils.isEmpty(expectDeliveryTime)) {
            // Turns an empty string into null, so an empty delivery time reads the same as a
            // missing one.
            return expectDeliveryTime;
        }
        return null;
    }

    @VisibleForView()
    public String getIsShowYuShouLogo() {
        return preSellItem ? "visible" : null;
    }

    public String getVoItemAmount() {
        // Adds the yen sign only when CheckForAllUtils.isDecimal accepts the text. Other text is
        // returned unchanged.
        if(CheckForAllUtils.isDecimal(itemAmountShowStr)){
            return "¥" + itemAmountShowStr;
        }
        return itemAmountShowStr;
    }

    public String getItemSpecCount() {
        String amount = "x" + itemSpecCount;
        return amount;
    }

    public String getPreference() {
        // Same joining as OrderGoods.getPreference: feature names separated by 丨, then preference.
        // When preference is empty, the trailing separator is dropped.
        StringBuilder sb = new StringBuilder();
        if (batchFeatureTOS != null) {
            // 预售属性
            for (SkuFeatures skuFeatures : batchFeatureTOS) {
                if (!TextUtils.isEmpty(skuFeatures.getFeatureValueName())) {
                    sb.append(skuFeatures.getFeatureValueName());
                    sb.append("丨");
                }
            }
        }
        if (!TextUtils.isEmpty(preference)) {
            sb.append(preference);
        } else if (sb.length() > 0) {
            // 去掉末尾的分隔符
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }

    public String getVoBtns() {
        return "";
    }

    @VisibleForView(setValue = true)
    public String getVoItemStatus() {
        return null;
    }

    @VisibleForView(setValue = true)
    public Spanned getHaveMaterial() {
        if (haveMaterial) {
            return Html.fromHtml("&#xe69d;" + "<font color='#666666'>" + "  转发卖货" + "</font>");
        }
        return null;
    }

    public String getItemPic() {
        // Converts only non-empty pictures, and passes "200" rather than the "140" used by
        // OrderGoods. An empty or null picture is returned as it is.
        if(!TextUtils.isEmpty(itemPic)){
            return MakeImageUtil.convertWebp(this.itemPic, "200");
        }
        return itemPic;
    }
}
