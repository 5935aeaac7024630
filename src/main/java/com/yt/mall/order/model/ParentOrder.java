/*
 * Models a parent order that groups one or more sub-orders for a recycler list row, and derives
 * the row's text, colored spans and visibility flags. Sub-orders are merged in through
 * addSubOrder, which flattens their goods into one goodsList and records their ids; updateSubOrder
 * later swaps one sub-order's goods in place. The price line is built as HTML markup passed
 * through Html.fromHtml, while the income lines use SpannableString color spans. Several getters
 * require subOrderCount to be 1, so rating, logistics and confirm-receipt actions appear only for
 * parents holding a single sub-order.
 */
package com.yt.mall.order.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.mall.order.R;
import com.yt.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentOrder extends RecyListItem implements Serializable {
    private String creatTime;
    private Object openId;
    private String orderId;
    private String orderNum;
    private String parentOrderId;
    private String shopId;
    private String address;
    private String status;
    private String receiveName;
    private String receivePhone;
    private double allOrderPriceCount;
    private double allShopToCustomerAmount;
    private int bizType;
    /**
     * Chooses which price string is shown. At or below zero, the price line uses actualPayAmount;
     * above zero, it uses allCustomerAmountStr. In the activity case this value is itself the
     * printed amount.
     */
    private double shopToCustomerAmount;
    private int index;
    public boolean showLogistics;
    public boolean showConfirmTakeItems;
    /**
     * Filled by addSubOrder with each merged sub-order's id, in merge order. Ids are not checked
     * for duplicates.
     */
    public List<String> orderIds = new ArrayList<>();

    public boolean shareCustomerBtn;
    public String shareCustomerUrl;
    public boolean oneMoreBtn;
    public boolean positive;
    public boolean shopArtifactActivity;
    /**
     * Returns shopArtifactActivity. When it is true, getVoPriceCount shows the activity price line
     * instead of the normal price.
     */
    public boolean isLaidianBaActivity() {
        return shopArtifactActivity;
    }
    public String actualPayAmount;
    public String allCustomerAmountStr;
    public int subOrderCount;
    /**
     * Flat list of the goods of every merged sub-order, each linked to its own sub-order through
     * setOrder. The final goods of each sub-order carries isLastOrderGoods, which marks where one
     * sub-order ends and the next begins.
     */
    private List<OrderGoods> goodsList = new ArrayList<>();

    public String statusShopTitleShow;
    public String orderRateStatus;
    public String bondedAreaIdStr;
    public String orderFlagShowStr;

    public String incomeShowText;
    public String accountIncome;
    public String displayFundText;
    public String payAmountDisplayDesc;
    public String userPriceShowText;
    public String getReceiveName() {
        return receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }


    /**
     * The visibility getters in this class return the string "visible" when the control should
     * show and null otherwise.
     */
    @VisibleForView
    public String getOneMoreBtn() {
        return oneMoreBtn ? "visible" : null;
    }
    @VisibleForView
    public String getShareCustomerBtn() {
        return shareCustomerBtn ? "visible" : null;
    }


    /**
     * The label appears only when the parent holds exactly one sub-order. Rate status "1" gives
     * the rate label and "2" gives the view-rating label. Any other case returns an empty string
     * rather than null.
     */
    @VisibleForView(setValue = true)
    public String getVoOrderRateStatus() {
        if (subOrderCount == 1) {
            if ("1".equals(orderRateStatus)) {
                return "评价";
            } else if ("2".equals(orderRateStatus)) {
                return "查看评价";
            }
        }
        return "";
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Object getOpenId() {
        return openId;
    }

    public void setOpenId(Object openId) {
        this.openId = openId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public String getVoTime() {
        return creatTime;
    }

    public String getVoOrderStatus() {
        return statusShopTitleShow;
    }

    @VisibleForView(setValue = true)
    public String getVoOrderFlag() {
        return orderFlagShowStr;
    }


    public Spanned getVoPriceCount() {
        StringBuilder builder = new StringBuilder();

        // The activity branch takes priority, so an activity order shows its fund line even when
        // allOrderPriceCount is zero.
        if (isLaidianBaActivity()) {
            builder = getActivityPriceStr(builder);
        } else if (allOrderPriceCount > 0) {
            String dailyPrice = shopToCustomerAmount <= 0 ? actualPayAmount : allCustomerAmountStr;
            // With no payAmountDisplayDesc, a fixed default label is used. Otherwise the
            // description is followed by ": ".
            if (TextUtils.isEmpty(payAmountDisplayDesc)) {
                builder.append("代购价：");
            } else {
                builder.append(payAmountDisplayDesc);
                builder.append(": ");
            }
            // The amount is wrapped in a font tag, which Html.fromHtml turns into a red color span
            // on the returned Spanned.
            builder.append("<font color='#ed3a4a'>¥");
            builder.append(dailyPrice);
            builder.append("</font>");
        }
        // If neither branch appends anything, the result is an empty Spanned.
        return Html.fromHtml(builder.toString());

    }

    public String getPriceCount() {
        // Makes the same amount choice as getVoPriceCount, without the label or markup. It returns
        // an empty string when allOrderPriceCount is not positive, and it ignores the activity
        // case.
        return allOrderPriceCount > 0 ? (shopToCustomerAmount <= 0 ? actualPayAmount : allCustomerAmountStr) : "";
    }

    /**
     * 活动价
     */
    private StringBuilder getActivityPriceStr(StringBuilder builder) {
        // Appends nothing and returns the builder unchanged unless the order is an activity order.
        if (builder != null && isLaidianBaActivity()) {
            builder.append("<font color='#ed3a4a'>");
            builder.append(displayFundText);
            // The positive flag picks the sign. For example, with positive false and
            // shopToCustomerAmount 5.0, the text becomes displayFundText followed by "：-¥5.0".
            builder.append(positive ? "：¥" : "：-¥");
            // The double is appended with StringBuilder.append(double), so a whole amount such as
            // 5 appears as "5.0".
            builder.append(shopToCustomerAmount);
            builder.append("</font>");
        }
        return builder;
    }


    @VisibleForView
    public String getVoShowPayOrCancelBtn() {
        // Shown only for status "1" or "19", and never when bizType is 1.
        boolean show = ("1".equals(status) || "19".equals(status)) && bizType != 1;
        return show ? "visible" : null;
    }

    @VisibleForView
    public String getVoOrderModifyOfflineProof() {
        // Shown only for status "7", and never when bizType is 1.
        boolean result = "7".equals(status) && bizType != 1;
        return result ? "visible" : null;
    }


    @VisibleForView
    public String getVoLookLogisticsBtn() {
        boolean show = subOrderCount == 1 && showLogistics;
        return show? "visible": null;
    }


    @VisibleForView
    public String getVoConfrimOrderBtn() {
        // Requires everything the logistics button needs, plus showConfirmTakeItems and status
        // "10".
        boolean show = showLogistics && subOrderCount == 1 && showConfirmTakeItems && "10".equals(status);
        return show ? "visible": null;
    }

    /**
     * Call once per sub-order, in display order, because goods are appended and the last-item flag
     * depends on what was appended most recently.
     */
    public void addSubOrder(Order subOrder) {
        orderIds.add(subOrder.getOrderId());
        for (OrderGoods goods: subOrder.getOrderItemLineVOList()) {
            goods.setOrder(subOrder);
            goodsList.add(goods);
        }
        // After appending, the list's last element is this sub-order's final goods, so it is
        // flagged. Flags from earlier calls stay set, which keeps every sub-order boundary marked.
        // If this sub-order has no goods, the previous last item is simply flagged again.
        if (goodsList.size() > 0) {
            goodsList.get(goodsList.size() - 1).isLastOrderGoods = true;
        }
    }

    public void updateSubOrder(Order subOrder) {
        int index = 0;
        // Finds the first goods slot belonging to the sub-order with the same order id, matched
        // through each goods item's linked order.
        for (int i = 0; i< goodsList.size(); i++) {
            if (goodsList.get(i).getOrder().getOrderId().equals(subOrder.getOrderId())) {
                index = i;
                break;
            }
        }
        // Overwrites consecutive slots starting at the match. For example, with goodsList [A1, A2,
        // B1] and B updated with [B1'], writing starts at slot 2 and index ends at 3.
        for (OrderGoods goods: subOrder.getOrderItemLineVOList()) {
            goods.setOrder(subOrder);
            goodsList.set(index++, goods);
        }
        // index now points one past the last slot written, so index - 1 is this sub-order's final
        // goods and gets the boundary flag.
        if (index > 0) {
            goodsList.get(index - 1).isLastOrderGoods = true;
        }
        // Keeps the overall last element flagged after the replacement.
        if (goodsList.size() > 0) {
            goodsList.get(goodsList.size() - 1).isLastOrderGoods = true;
        }
    }




    @VisibleForView(setValue = true)
    public CharSequence getAccountIncome() {
        if (!TextUtils.isEmpty(accountIncome)) {
            final String startText = "到账收益：";
            String content = startText + "¥" + accountIncome;
            int priceStartIndex = content.indexOf("¥");
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.
                            getColor(R.color.red_ED3A4A)), priceStartIndex, content.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    @VisibleForView(setValue = true)
    public CharSequence getNoEnterAccountIncome() {
        if (!TextUtils.isEmpty(incomeShowText)) {
            // Only text containing "¥" is styled, and the red span runs from that sign to the end.
            // Text without the sign returns null, not the plain text.
            int priceStartIndex = incomeShowText.indexOf("¥");
            if (priceStartIndex != -1) {
                SpannableString spannableString = new SpannableString(incomeShowText);
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.
                                getColor(R.color.red_ED3A4A)), priceStartIndex, incomeShowText.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        return null;
    }

    public CharSequence getNoEnterPriceShowStr() {
        if (!TextUtils.isEmpty(userPriceShowText)) {
            // If the text contains "-", coloring starts there instead of at "¥", so a negative
            // sign in front of the amount is colored with it. The "-" index is used only when "¥"
            // is also present.
            int zhengYinIndex = userPriceShowText.indexOf("-");
            int priceStartIndex = userPriceShowText.indexOf("¥");
            if (priceStartIndex != -1) {
                SpannableString spannableString = new SpannableString(userPriceShowText);
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.
                                getColor(R.color.red_ED3A4A)), zhengYinIndex != -1 ? zhengYinIndex : priceStartIndex,
                        userPriceShowText.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        return null;
    }
    /**
     * Named bizType codes. This class's own checks compare bizType only against 1.
     */
    public static final int BIZTYPE_ACTIVITY = 8;
    public static final int BIZTYPE_COMMISSION = 9;
    public static final int BIZTYPE_GROUP_REFUND1 = 11;
    public static final int BIZTYPE_GROUP_REFUND2 = 12;
    public static final int BIZTYPE_GROUP_MONEY = 13;

}
