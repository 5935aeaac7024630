/*
 * Serializable record of one real-name entry from an order check: identity, photos, default flag,
 * validity, and the code and message for why it is invalid.
 */
package com.yt.mall.my.certification.modle;

import java.io.Serializable;

/**
 * 功能描述:检查订单实名信息列表
 */
public class OrderCertificationItem implements Serializable {

    public String customerId; // 实名信息id（客户id）
    public String idCardName; // 实名信息姓名
    public String idCardNo; // 实名信息证件号
    public boolean defaultCustomer; // 是否默认
    public String frontPictureUrl; // 身份证正面照片（根据身份证识别接口返回字段：imgPath），图片链接
    public String backgroundPictureUrl; // 身份证反面照片，图片链接
    public boolean valid; // 是true-否false展示
    public int invalidType;// 无效类型：1过期无效；2超限无效；3.证件有效期少于3个月
    public String invalidMsg; // 无效类型提示
}
