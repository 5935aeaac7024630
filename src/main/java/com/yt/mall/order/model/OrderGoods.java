/*
 * Models one goods line of an order as a list item and derives its display values: image, price,
 * quantity, feature text, pre-sale marks and per-row labels. Two back-references link it upward:
 * order, set through setOrder, and saleOrderModel, set by ExchangedGoodsOrder when it hands out
 * its goods. The rating, logistics, confirm and item-status getters read order.getParentOrder()
 * without null checks, so both must be linked before they run. For parents with more than one
 * sub-order, the rating, logistics and confirm labels appear only on the row flagged
 * isLastOrderGoods.
 */
package com.yt.mall.order.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.utils.image.MakeImageUtil;

import java.io.Serializable;
import java.util.List;

public class OrderGoods extends RecyListItem implements Serializable {

    private Order order;// 所有子项维护这个父订单对象

    public int    id;
    public int    itemId;
    public String itemType;
    public int    totalCount;
    public String spec;
    public String productionTime;
    public String itemName;
    public String showExpDate;
    public double itemAmount;
    public String itemPic;
    public String preSellDateStr;

    public Integer itemTypeCode;
    public String  itemAmountShowStr;

    public List<SkuFeatures> batchFeatureTOS;//预售属性
    public int itemBatchVersion;
    public int specCount;
    public int itemCount;
    public int logisticType;
    public int logisticPayType;
    public int logisticAmount;
    public double itemSpecAmount;
    public String itemSpecAmountStr;
    public int itemSpecCount;
    public int sharingAmount;
    public int taxAmount;
    /** 偏好详情 */
    public String preference;
    public String logisticStr;
    public int    pushBatchId;
    public String promotionId;
    public String sellerPrice;

    public String bondedAreaIdStr;//保税仓编码


    public double singleSpecAmount;//阶梯价

    public String  groupVersion;
    public String  orderGuidPrice;
    public double  shopToCustomerAmount;
    public RedPill redPill;
    private SaleOrderModel saleOrderModel;
    /** 是否有转发素材 */
    public boolean haveMaterial;

    /** 单品返利 */
    public double specShopToCustomerAmount;

    /**
     * Defaults to false. Only a row with this flag shows the order's rating, logistics and confirm
     * labels when the parent has more than one sub-order.
     */
    public boolean isLastOrderGoods = false;

    /** 退货相关信息 */
    private RefundOrder refundOrder;

    public RefundOrder getRefundOrder() {
        return refundOrder;
    }

    public SaleOrderModel getSaleOrderModel() {
        return saleOrderModel;
    }

    public void setSaleOrderModel(SaleOrderModel saleOrderModel) {
        this.saleOrderModel = saleOrderModel;
    }

    public void setRefundOrder(RefundOrder refundOrder) {
        this.refundOrder = refundOrder;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Turns an empty date into null, so an empty date and a missing one look the same to callers.
     */
    @VisibleForView(setValue = true)
    public String getPreSellDateStr() {
        if (TextUtils.isEmpty(preSellDateStr)) {
            return null;
        }
        return preSellDateStr;
    }

    @VisibleForView()
    public String getIsShowYuShouLogo() {
        // Returns "visible" only when a pre-sale date is present, so the logo follows the same
        // field as getPreSellDateStr.
        return !TextUtils.isEmpty(preSellDateStr) ? "visible" : null;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getSpec() {
        return spec;
    }

    public String getItemName() {
        return itemName;
    }

    public double getItemAmount() {
        return itemAmount;
    }

    public String getItemPic() {
        // Passes the raw picture and "140" to MakeImageUtil.convertWebp on every read. The field
        // itself keeps the unconverted value.
        return MakeImageUtil.convertWebp(itemPic, "140");
    }

    public int getItemBatchVersion() {
        return itemBatchVersion;
    }

    public double getShopToCustomerAmount() {
        return shopToCustomerAmount;
    }

    public String getItemSpecCount() {
        String amount = "x" + itemSpecCount;
        return amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreference() {
        // Joins non-empty feature names with 丨 and then appends preference. Without a preference,
        // the trailing 丨 is removed. Names "A" and "B" give "A丨B", or "A丨B丨C" with preference "C".
        // No names and no preference give an empty string.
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

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getPushBatchId() {
        return pushBatchId;
    }

    public int getSpecCount() {
        return specCount;
    }

    public String getVoItemAmount() {

        // Unlike getGoodsPrice, this adds the yen sign without checking itemSpecAmountStr for
        // emptiness.
        return "¥" + itemSpecAmountStr;
    }

    @VisibleForView(setValue = true)
    public String getBondedAreaIdStrWrapper() {
        // Only a line whose itemType is exactly "BONDED" exposes its bonded area code. Any other
        // type yields null.
        return "BONDED".equals(itemType) ? bondedAreaIdStr : null;
    }

    @VisibleForView(setValue = true)
    public String getVoOrderRateStatus() {
        // Mirrors Order.getVoOrderRateStatus for parents with more than one sub-order, but returns
        // null instead of an empty string when no label applies.
        if (isLastOrderGoods && order.getParentOrder().subOrderCount > 1) {
            if ("1".equals(order.orderRateStatus)) {
                return "评价";
            } else if ("2".equals(order.orderRateStatus)) {
                return "查看评价";
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @VisibleForView()
    public String getVoLookLogisticsBtn() {
        if (isLastOrderGoods && order.getParentOrder().subOrderCount > 1 && order.showLogistics) {
            return "visible";
        }
        return null;
    }

    @VisibleForView()
    public String getVoConfrimOrderBtn() {
        // Needs status "10" together with order.showConfirmTakeItems, on the last row of a parent
        // with more than one sub-order.
        if (isLastOrderGoods && order.getParentOrder().subOrderCount > 1 && "10".equals(order.getStatus()) && order.showConfirmTakeItems) {
            return "visible";
        }
        return null;
    }

    @VisibleForView(setValue = true)
    public String getVoItemStatus() {
        // Not limited to the last row: every row of a parent with more than one sub-order shows
        // statusShopTitleShow when the status is "10" or "16".
        if (order.getParentOrder().subOrderCount > 1 && ("10".equals(order.getStatus()) || "16".equals(order.getStatus()))) {
            return order.statusShopTitleShow;
        }
        return null;
    }

    @VisibleForView(setValue = true)
    public String getActivityName() {
        // The item name serves as the activity name only for orders that isLaidianBaActivity
        // accepts.
        if (isLaidianBaActivity()) {
            return itemName;
        }
        return null;
    }

    public boolean isLaidianBaActivity() {
        // Null-safe through both links: returns false without an order, and Order handles a
        // missing parent.
        if (getOrder() != null) {
            return getOrder().isLaidianBaActivity();
        }
        return false;
    }

    @VisibleForView(setValue = true)
    public Spanned getHaveMaterial() {
        if (haveMaterial) {
            // Puts an HTML character entity before the gray text. Returns null when the line has
            // no material.
            return Html.fromHtml("&#xe69d;" + "<font color='#666666'>" + "  转发卖货" + "</font>");
        }
        return null;
    }

    public String getGoodsPrice() {
        // Returns an empty string, not null, when no amount text is present.
        if (!TextUtils.isEmpty(itemSpecAmountStr)) {
            return "¥" + itemSpecAmountStr;
        }
        return "";
    }

}
