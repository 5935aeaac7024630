/*
 * Serializable snapshot of the "my" page data, with public fields and no behaviour. It holds the
 * shop and user identity, a banner map, order-status counts, service and account-manager contact
 * numbers, level and refund figures, and the shop's qualification record. timeForGot is the only
 * transient field, so it is the only value a serialized copy loses.
 */
package com.yt.mall.my.response;

import com.yt.widgets.ad.AdBannerData;

import java.io.Serializable;

public class MyProfileData implements Serializable {

    public String userId;
    public String shopId;
    /**
     * Held as an int here, while MyProfileBaseData holds its levelScore as a String.
     */
    public int levelScore;
    public String shopName;
    public String shopFacePic;
    public String userNickName;
    public String loginPhone;
    public AdBannerData myBannerMap;
    public OrderStatusCountMap orderStatusCountMap;
    /**
     * 客服电话
     */
    public String qiYuServicePhone;
    public String accountManagerName;
    public String accountManagerPhone;
    public String shopPhone;
    public String afterServerName;
    public String userPhone;

    public String unfinishedBrandtTaskCount;
    public int benefitVolumeCount;
    public int levelScoreLastMonth;
    public String orderAmountRefundRate;
    public String levelDesc;

    public boolean manager;// 当前用户是否是运营经理账号

    /**
     * Because the field is transient, a copy restored through Java serialization reads 0 here
     * until the field is set again.
     */
    public transient long timeForGot;// 获取数据的时间，不参与序列化

    public String qiYuGroupId;

    public ShopQualificationVO shopQualificationVO;

    /**
     * Order counts per status, kept as strings exactly as received, so callers must parse them
     * before doing any arithmetic.
     */
    public static class OrderStatusCountMap implements Serializable {
        public String waitPayCount;
        public String waitDelivery;
        public String delivered;
        public String waitRateCount;
    }

    /**
     * Qualification record of the shop: up to six photo URLs, the licence holder's name and card
     * id, and the review status with its texts.
     */
    public static class ShopQualificationVO implements Serializable{
        public String photosUrl1;
        public String photosUrl2;
        public String photosUrl3;
        public String photosUrl4;
        public String photosUrl5;
        public String photosUrl6;
        public String shopLicensePerson;
        public String shopLicensePersonCardId;
        public String shopId;
        public int approveStatus;//资质状态
        public String approveStatusDesc;//资质状态描述
        public String content;//资质审核提示文案
        public String warnTips;//过期提示
    }
}
