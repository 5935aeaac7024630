/*
 * Serializable flash-buy activity with its time window, supplier, purchase limits and item list,
 * exposed to search code through IGoodsItem. Its two methods build display text from the limit
 * fields. getLimitDesc always produces a limit string, while getTitleLabel adds that string only
 * when isShowLimit is 1 and may also append a delivery note. Both methods read a string resource
 * through AppCoreRuntime.context when buyLimitType is 1, so that context must be non-null by then.
 */
package cn.zalrerio.biz.flashbuy.response;

import cn.zalrerio.biz.flashbuy.R;

import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.zalrerio.model.search.IGoodsItem;
import com.yt.mall.AppCoreRuntime;

import java.io.Serializable;
import java.util.List;

public class FlashBuyDetail implements Serializable, IGoodsItem {
    public long id;
    public String activityNo;
    public String activityName;
    public long actStartTime;
    public long actEndTime;
    public String activityArea;
    public String activityDesc;
    public String supplierNo;
    public String supplierId;
    public String supplierName;
    public String activityPicture;
    public String forbiddenUseCouponDesc;
    public String dataType;
    public String buyTimesLimit;
    public int buyMultipleLimit;
    public long surplusEndTime;
    public long surplusStartTime;
    public boolean isGrabTheEnd;
    public int buyLimitType;
    public double moneyLimitBottom;
    public int limitBottom;
    public int limitTop;
    public int isShowLimit;
    public int flashStatus;
    public boolean supportExpectDelivery;
    //物流模版id
    public int logisticsTemplateId;
    public List<FlashBuyItem> flashBuyActivityItemVOList;
    public int buyCarNums;
    public int totalItemPage;
    public int totalItemCount;
    public boolean isWaiterShop;
    public int status;

    public int count;

    public String getLimitDesc() {
        StringBuilder builder = new StringBuilder();
        // A buyLimitType of 1 formats limitBottom into the ju_spec_text resource. Every other
        // value, including 0, shows the money threshold instead. For example, moneyLimitBottom
        // 50.0 gives "50.0元起购", because append(double) keeps the decimal part.
        if (buyLimitType == 1) {
            builder.append(String.format(AppCoreRuntime.context.getString(R.string.ju_spec_text), limitBottom));
        } else {
            builder.append(moneyLimitBottom).append("元起购");
        }
        return builder.toString();
    }

    public String getTitleLabel() {
        StringBuilder builder = new StringBuilder();
        // When isShowLimit is anything other than 1, the limit text is skipped, which leaves the
        // builder empty for the length check below.
        if (isShowLimit == 1) {
            if (buyLimitType == 1) {
                builder.append(String.format(AppCoreRuntime.context.getString(R.string.ju_spec_text), limitBottom));
            } else {
                builder.append(moneyLimitBottom).append("元起购");
            }
        }
        if (supportExpectDelivery) {
            // The separator is added only when text already precedes it. With isShowLimit 0 and
            // supportExpectDelivery true the result is just the delivery text, and with both off
            // the result is an empty string.
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            builder.append("支持定时发货");
        }
        return builder.toString();
    }
}
