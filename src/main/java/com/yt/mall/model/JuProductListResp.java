/*
 * Models a product-list response: a list of activities, each with its flash-buy items, plus a
 * brand list, all Serializable. Each ActivityItem also drives a countdown on screen. setTimeView
 * binds and tags its views through weak references. setSurplusEndTime or setSurplusStartTime then
 * stores a remaining time, formats it with Utils and writes it only to views whose tag is still
 * this item. When the formatted text is "0", the countdown view is hidden and the purchase view
 * switches to the 去抢购 label with a red background. Transient fields, such as the view references
 * and the selected count, are left out of Java serialization.
 */
package com.yt.mall.model;

import android.view.View;
import android.widget.TextView;

import com.zalrerio.basectx.R;
import com.yt.mall.AppCoreRuntime;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * @desc : 聚品货盘列表
 */
public class JuProductListResp implements Serializable {

    public int isFromStore; // boolean
    public List<ActivityItem> activityList;
    public List<JuBrand> brandList;

    /**
     * Purchase permission attached to a flash-buy item through its itemPermitVO field.
     */
    public static class ItemPermit implements Serializable {
        public String remark;
        public int permitType;
        public String linkUrl;
        public String displayText;
    }

    public static class JuBrand implements Serializable {
        public int brandId;
        public String brandName;
        public String brandNo;
        public String picture;
    }

    //聚品货盘
    public static class ActivityItem implements Serializable {
        public static final int HOST_SUPPLIER_STORE = 730;

        public class RedPill implements Serializable {
            public String extendFields;
            public String utp;
            public String utrp;
            public String uttl;
        }

        public int id;
        public String activityName; //活动名称
        public String activityNo;   //活动编号
        public String activityDesc; //活动描述
        public String supplierId;
        public String supplierNo;
        public String storeName;
        public String storeLogoUrl;
        public long storeId;
        public long actStartTime;
        public int status;
        public String activityArea;
        public String activityPicture;//活动封面图，大图
        public String couponStr;
        public int totalItemCount;
        public int totalItemPage;
        public RedPill redPillVO;
        public int logisticsTemplateId; //物流模板ID  用于判断是否支持自提
        public int buyLimitType; // 限购类型，0 不限购，1 人数限购，2 金额限购
        public int limitTop; // 最多限购数量 , 0 不限制
        public int limitBottom; // 最低起购数量, 0 不限制
        public double moneyLimitBottom; // 最低起购金额
        public int buyTimesLimit; // 限制活动总购买次数，0不限制
        public int isShowLimit;//是否展示起购数量,0=不展示,1=展示
        public int isSupportExpectDelivery; //1:支持期望时间配送 0:不支持
        public boolean isGrabTheEnd; //抢到项目结束后是否展示价格 true:显示 false:不显示

        public List<FlashBuyActivityItem> flashBuyActivityItemVOList;
        // transient
        public transient int hostType;
        public transient WeakReference<View> mTimeDownTv;
        public transient WeakReference<View> mPurchaseView;

        /**
         * Only the value 1 counts as support; 0 or any other value gives false.
         */
        public boolean isSupportExpectDelivery() {
            return isSupportExpectDelivery == 1;
        }

        /**
         * Tagging the view with this item lets notifyLeftTimeChange skip it once the view has been
         * rebound to another item; the view passed in must be non-null, because get() is called on
         * the new reference at once.
         */
        public void setTimeView(TextView timeDownTv) {
            mTimeDownTv = new WeakReference<>(timeDownTv);
            mTimeDownTv.get().setTag(this); // 避免重用导致view展示问题
        }

        /**
         * Same as the one-view form, but both views are tagged, so each is updated only while it
         * is still bound to this item.
         */
        public void setTimeView(TextView timeDownTV, TextView purchaseView) {
            mTimeDownTv = new WeakReference<>(timeDownTV);
            mPurchaseView = new WeakReference<>(purchaseView);
            mTimeDownTv.get().setTag(this); // 避免重用导致view展示问题
            mPurchaseView.get().setTag(this);
        }

        /**
         * Each setter stores its value and redraws the same countdown view, so whichever setter
         * runs last decides the text shown.
         */
        public long surplusEndTime;
        public long surplusStartTime;

        public void setSurplusEndTime(long time) {
            this.surplusEndTime = time;
            notifyLeftTimeChange(getLeftTime());
        }

        public void setSurplusStartTime(long time) {
            this.surplusStartTime = time;
            notifyLeftTimeChange(getStartTime());
        }

        /**
         * The purchase view is checked only inside the mTimeDownTv branch, so without a prior
         * setTimeView neither view is touched; the purchase view changes only when time is "0".
         */
        private void notifyLeftTimeChange(String time) {
            if (mTimeDownTv != null) {
                final View view = mTimeDownTv.get();
                if (view != null && view.getTag() == this) {
                    // 倒计时是否结束，若结束，则隐藏倒计时
                    if ("0".equals(time)) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        ((TextView) view).setText(time);
                    }
                }
                if (mPurchaseView != null) {
                    final View purchaseViewTmp = mPurchaseView.get();
                    if (purchaseViewTmp != null && purchaseViewTmp.getTag() == this) {
                        // 倒计时是否结束，若结束，则改成去抢购
                        if ("0".equals(time)) {
                            ((TextView) purchaseViewTmp).setText("去抢购");
                            ((TextView) purchaseViewTmp).setBackground(ResourceUtil.getDrawable(R.drawable.shape_red_bg_radius_12dp));
                        }
                    }
                }
            }
        }

        //从现在到活动结束的时间
        public String getLeftTime() {
            return Utils.formatTime(surplusEndTime);
        }

        //从现在到活动开始的时间
        public String getStartTime() {
            return Utils.formatStartTime(surplusStartTime);
        }


        /**
         * buyLimitType 1 fills a string resource with limitBottom; every other type, including 0,
         * shows moneyLimitBottom followed by 元起购, so 50.0 gives "50.0元起购" because the double
         * prints with its decimal.
         */
        public String getLimitDesc() {
            if (buyLimitType == 1) {
                return String.format(AppCoreRuntime.context.getString(R.string.ju_spec_text), limitBottom);
            } else {
                return moneyLimitBottom + "元起购";
            }
        }
    }

    //货盘明细
    public static class FlashBuyActivityItem implements Serializable {

        /**
         * Each price is kept both as a preformatted string and as a BigDecimal value.
         */
        public int itemPicMaskCode;
        public int flashBuyActivityId;
        public int id;
        public long itemId; // 商品id
        public long batchId; // 批次Id
        public long batchSpecId; // 批次规格id
        public String batchNo; // 批次编号
        public String itemNo; // 宝贝编号
        public boolean permit; // 是否有购买权限
        public String itemName; // 宝贝名
        public String itemImage;
        public String productionTimeStr;
        public String discountSingleActualPriceStr; // 单品抢购价
        public BigDecimal discountSingleActualPrice;
        public String discountActualPriceStr;
        public BigDecimal discountActualPrice;
        public BigDecimal singleActualPrice; //单品售价
        public BigDecimal actualPrice; //拼团售价
        public int specNum; //规格数量
        public String specDesc;//规格描述,例：50/箱
        public int specStock;
        public int dailyLimit; // 日限购
        public int shares;
        public ItemPermit itemPermitVO;
        public int discountAmount;
        public int limitTop;
        public int limitBottom;

        /**
         * Runtime count that is not serialized; after deserialization it reads 0.
         */
        public transient int selectedCount;
    }
}
