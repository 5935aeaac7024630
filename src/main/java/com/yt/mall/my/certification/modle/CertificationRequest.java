/*
 * Serializable request carrying one item line, its customer, cart, address and expiry range, plus
 * any linked items.
 */
package com.yt.mall.my.certification.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:实名更新通知
 */
public class CertificationRequest implements Serializable {

    public String customerId;
    public String itemId;
    public String itemSpecNum;
    public String batchSpecId;
    public String unitNum;
    public String addressId;
    public String cartId;
    public String startExpDate;
    public String endExpDate;
    /**
     * Each CrossItem gives the id, outer business id, count and activity for one linked item.
     */
    public List<CrossItem> crossItemTOList; // 连带商品

    public static class CrossItem implements Serializable {

        public String itemId;// 连带商品id
        public String skuOuterBizId; // 连带商品外部业务id
        public String specCount;
        public String activityId;// 营销活动id

    }
}
