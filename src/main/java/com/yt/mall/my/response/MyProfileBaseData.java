/*
 * Serializable holder for the basic profile data of the user and shop, with public fields set
 * directly and no logic. The nested AdPlace groups one ad slot's picture, text, link and RedPill.
 * The member-benefit display fields, majorCustomer and the accountManagers list sit beside the
 * shop's approval status and level values, and all are carried together in a single object.
 */
package com.yt.mall.my.response;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.List;

public class MyProfileBaseData implements Serializable {
    public String userId;
    public String loginPhone;
    public String shopId;
    public String shopName;
    public String userRealName;
    public String userNickName;
    public int storeType;
    public int approveStatus;
    public String approveStatusDesc;
    public String shopFacePic;
    public String levelDesc;
    public String levelScore;
    public String levelScoreDesc;
    public AdPlace adPlace;
    public int shopLevel;//店铺等级
    public String memberBenefitText;//会员权益文字
    public String memberBenefitPic;//会员权益图标
    public String memberBenefitLinkUrl;//会员权益跳转链接
    public String memberBenefitTextColor;//会员权益文字颜色
    public String memberBenefitUtrp;//会员权益utrp
    public String memberBenefitUttl;//会员权益uttl
    public MajorCustomer majorCustomer;//重点商家运营经理信息
    public boolean existPayPwd;//是否已经设置过支付密码
    public List<AccountManagers> accountManagers;//客户经理联系人
    /**
     * Ad slot content. It is nested and Serializable so that it travels inside its enclosing
     * MyProfileBaseData.
     */
    public static class AdPlace implements Serializable {
        public RedPill redPill;
        public String pic;
        public String text;
        public String linkUrl;
    }
}
