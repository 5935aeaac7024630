/*
 * Carries one flash-buy item row: identity, batch and spec data, prices and share discounts, stock
 * figures, purchase limits and counts, permit info and picture mask code, plus view-side flags for
 * list position, plus/minus state and row type.
 */
package com.zalrerio.search.goodsList.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Deprecated; the activity model holds com.zalrerio.model.flashbuy.FlashBuyItem instead.
 */
@Deprecated
public class FlashBuyItem implements Serializable {
    public int status;
    public int flashBuyActivityId;
    public String flashBuyActivityNo;
    public String itemName;
    public String itemNo;
    public double singleActualPrice; // 当期实际售价
    public long itemId;
    public String itemImage; // 商品主图 URL 地址
    public int permitType;
    public boolean permit;
    public boolean isFirstChild; // 是否为第一件商品
    public boolean isLastChild; // 是否为最后一件商品

    public int minNum;
    public int maxNum;
    public boolean plus;
    public boolean minus;

    public static final int TYPE_NORMAL = 0; // 普通闪购
    public static final int TYPE_GROUP = 1; // 成团闪购
    /**
     * Every row starts as TYPE_NORMAL; TYPE_GROUP selects the grouped-buy row layout.
     */
    public int viewItemType = TYPE_NORMAL; // viewHolder所用类型
    /**
     * Marked transient, so Java serialization skips it and a deserialized item holds 0.
     */
    public transient int selectedCount;

    public String batchNo; // 批次号
    /**
     * 特征值
     */
    public List<JuGoodsFeature> batchFeatureTOS;
    public long batchSpecId;
    public long batchId;
    public String specDesc; // 规格描述

    /**
     * 限购数量
     */
    public int limitTop;
    /**
     * 起购数量
     */
    public int limitBottom;

    public long id;
    public String productionTimeStr;
    public String productionTime;
    public String preSellDateStr;

    public int shares;
    public String discountActualPriceStr; // 分享者折扣金额
    public BigDecimal discountActualPrice; // 分享者折扣金额
    public int buyCarNums;
    public String discountSingleActualPriceStr; // 单个分享者折扣金额
    public double discountSingleActualPrice; // 单个分享者金额
    public double actualPrice; // 闪购实际售价，含税
    public double totalAmount; // 用户参与活动需要的金额（用户参与活动购买的商品数量 * 闪购实际售价）
    public Object benefitVolumeVOList;
    public int specNum; // --查询当前闪购活动商品的进销存收货量+在途采购数量
    public int itemStock; // 商品库存（包括参加闪购和不参加闪购的全部商品库存数量）
    public int specStock; // --显示进销存流转数据中的在库量
    public boolean canSupply;
    public int nums;
    public int cartNums; // 当前活动参与商品数量或者限购商品数量  flashBuyItem.cartNums
    public int topCount; // 限购量  flashBuyItem.topCount
    public int dailyLimit;
    public int discountAmount; // 当前规格商品活动参与量 discountAmount
    public ItemPermit itemPermitVO;
    /**
     * 商品图片标识
     */
    public int itemPicMaskCode;

    /**
     * This is a non-static inner class, so each instance holds a reference to its FlashBuyItem,
     * and Java serialization writes that outer item along with it; ItemPermit below is the same.
     */
    public class JuGoodsFeature implements Serializable {
        public String featureValueName;
    }

    public class ItemPermit implements Serializable {
        public String remark;
        public String displayText;
        public int permitType;
        public String linkUrl;
    }

}
