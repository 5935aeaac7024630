package com.yt.mall.pay.response;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.List;

/**
 * Data for the QR-code pay screen; fields are public and may be null.
 */
public class PayQRCodeResp implements Serializable {
    /** 支付渠道集合 */
    public List<PayChannelInfo> payChannelList;

    /** 红包 */
    public RedPill redPillTO;
    /** 支付标题 */
    public String  title;

    /** 限制支付时间 */
    public String  limitPayTime;
    /** 应付金额 */
    public String  totalPrice;
    /** 物品描述 */
    public String  itemDesc;
    /** 分享描述 */
    public String  shareButtonDesc;

    /**
     * One payment channel, each with its own QR code address and SDK key.
     */
    public static class PayChannelInfo implements Serializable {

        /** 交易渠道名称 */
        public String showName;
        /** 交易渠道描述 */
        public String channelDesc;
        /** 交易渠道 ICON */
        public String channelIcon;

        /** 交易渠道 LOGO */
        public String channelLogo;
        /** 二维码地址 */
        public String qrUrl;
        /** 支付时，调用 AppSDK 的 key */
        public String appSdkKey;
    }

}
