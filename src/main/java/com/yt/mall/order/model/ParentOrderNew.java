/*
 * Models a parent trade for a recycler list row and turns its server fields into display strings,
 * colored or resized spans, and visibility flags. Goods live in tradeOrderTOList, and getGoodsList
 * links each item back to this parent before returning it. Callers that need that back-reference
 * should read goods through getGoodsList rather than the field. Price text comes from
 * colon-separated strings: priceCountDesc feeds the HTML price line, while getShowPrice formats
 * any label:amount string with an enlarged integer part.
 */
package com.yt.mall.order.model;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.mall.order.R;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ParentOrderNew extends RecyListItem implements Serializable {

    public Integer storeId;
    public String parentTradeId;
    public String statusShopTitleShow;//订单状态
    public String createTime;
    public String receiveName;
    public String ytmsName;
    public String ytmsUrl;
    public String storeName;
    /**
     * Goods of this trade. The parentOrder back-reference is set only when they are read through
     * getGoodsList.
     */
    public List<OrderGoodsNew> tradeOrderTOList;
    public List<OrderButton> tradeButtons;
    public String priceCount;
    public String priceCountDesc;
    public String tradeId;
    public String receivePhone;
    public String accountIncome;
    public boolean showFreeShippingTag;

    public int imType;
    public List<String> outBizNoList;
    public String orderFlagShowStr;//订单标志


    public boolean supportbatchPay;//是否支持合并支付
    public boolean isChecked;//当前独立订单是否被选中
    public String orderNotice;//订单提示信息
    public String orderNoticeType;//订单提示类型
    public boolean showTel;
    public boolean showSocial;
    public String contractSellerUrl;
    public String businessQualificationLinkUrl;
    public String tradeTips;//交易提示
    public String showStoreNameContainer;
    public String traderNum;//订单编号
    public String latestRefundNum;//最新退款单编号
    public boolean multiRefund;//是否支持多次退款
    public String hasCustomerDelivery;//是否是顾客发货
    public String getVoTime() {
        return createTime;
    }

    public String getVoOrderStatus() {
        return statusShopTitleShow;
    }

    public Spanned getVoPriceCount() {

        StringBuilder builder = new StringBuilder();

        // Only a description that splits into exactly two parts on ":" is shown. For example,
        // "Total:12.00" becomes "Total:" followed by a red "¥12.00". Text with no colon, or more
        // than one colon, gives an empty Spanned.
        if (!TextUtils.isEmpty(priceCountDesc)) {
            String[] priceCounts = priceCountDesc.split(":");
            if (priceCounts.length == 2) {
                builder.append(priceCounts[0]);
                builder.append(":");
                builder.append("<font color='#ed3a4a'>¥");
                builder.append(priceCounts[1]);
                builder.append("</font>");
            }
        }
        return Html.fromHtml(builder.toString());
    }

    public List<OrderGoodsNew> getGoodsList() {
        // Sets the back-reference again on every call, so items added to the list later are linked
        // on the next read. A null list is returned as null.
        if (tradeOrderTOList != null) {
            for (OrderGoodsNew orderGoods : tradeOrderTOList) {
                orderGoods.parentOrder = this;
            }
        }
        return tradeOrderTOList;
    }

    @VisibleForView(setValue = true)
    public String getVoOrderFlag() {
        return orderFlagShowStr;
    }


    public List<String> getOrderIds() {
        // Collects the trade ids of all goods into a HashSet, so duplicates collapse and the order
        // of the returned list is not tied to the goods order. A null goods list gives an empty
        // list.
        HashSet<String> tradeIds = new HashSet<>();
        if (tradeOrderTOList != null) {
            for (OrderGoodsNew orderGoods : tradeOrderTOList) {
                tradeIds.add(orderGoods.tradeId);
            }
        }
        return new ArrayList<>(tradeIds);
    }



    @VisibleForView
    public String getShowFreeShippingTag() {
        return showFreeShippingTag ? "visible" : null;
    }

    public String getShareCustomerUrl() {
        String shareCustomerUrl = "";
        // The base address follows the environment reported by EnvHelper: online, then
        // pre-release, and otherwise the test address. tradeId is then appended as the orderId
        // query value.
        if (EnvHelper.getInstance().isOnline()) {
            shareCustomerUrl = "http://c.mall.example/pub/weidian/order/appCreateOrderWxdPay.do?orderId=";
        } else if (EnvHelper.getInstance().isPre()) {
            shareCustomerUrl = "http://prec.mall.example/pub/weidian/order/appCreateOrderWxdPay.do?orderId=";
        } else {
            shareCustomerUrl = "http://test.c.mall.example/pub/weidian/order/appCreateOrderWxdPay.do?orderId=";
        }
        shareCustomerUrl += tradeId;
        return shareCustomerUrl;
    }

    @VisibleForView(setValue = true)
    public String getOrderNoticeType() {
        // Whether anything is shown depends on orderNotice, not on orderNoticeType. When a notice
        // exists, the type text is followed by a space and the help icon string; otherwise the
        // result is null.
        if (!TextUtils.isEmpty(orderNotice)) {
            //附加帮助图标
            return orderNoticeType + " " + ResourceUtil.getString(R.string.icon_help);
        }
        return null;
    }

    @VisibleForView(setValue = true)
    public String getReceiveName() {
        // The receiver name is exposed only when showTel is set; otherwise the result is null.
        if (showTel) {
            return receiveName;
        }
        return null;
    }

    @VisibleForView
    public String getShowStoreNameContainer() {
        // The store name container is shown only when storeName is non-empty.
        return TextUtils.isEmpty(storeName) ? null : "visible";
    }

    public String getVoBtnsFirst() {
        return "";
    }

    public String getVoBtnsSecond() {
        return "";
    }

    public boolean getCheckStatus() {
        return isChecked;
    }


    @VisibleForView(setValue = true)
    public CharSequence getAccountIncome() {
        // Follows the same span rule as the other income lines: red from the "¥" at index 5 to the
        // end, and null when there is no income.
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


    public Spanned getShowPrice(String text) {
        // A blank string or one with no ":" yields an empty span instead of null, so callers can
        // set it directly.
        if (TextUtils.isEmpty(text) || !text.contains(":")) {
            return new SpannableString("");
        }
        String[] items = text.split(":");
        // Splitting drops trailing empty parts. For example, "Total:" gives one part and returns
        // empty, and "a:b:c" gives three parts and also returns empty.
        if (items.length != 2) {
            return new SpannableString("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(items[0].trim());
        // The label is trimmed and rejoined with a full-width colon, replacing the original ":".
        builder.append("：");

        String price = "¥" + items[1].trim();
        int dotIndex = price.indexOf(".");
        // The size span ends at the decimal point, or at the end of the string when there is none.
        // For "12.50", the price is "¥12.50", the dot is at 3, and the 16dp span covers "12" at
        // indices 1 to 3.
        int unwantedLen = dotIndex == -1 ? price.length() : dotIndex;
        SpannableString spannableString = new SpannableString(price);
        //整体黑色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //整数部分16dp字号
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(AppCoreRuntime.context, 16.0F)), 1, unwantedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(spannableString);
        return builder;
    }


}
