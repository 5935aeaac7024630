/*
 * Plain serializable holder for one card as returned by the card list and use-record queries,
 * carrying its balance figures as strings, images for the normal and invalid states, and its
 * linked brand.
 */
package com.yt.mall.my.hicard.entity;

import java.io.Serializable;

public class HiCardEntity implements Serializable {
    /** 卡id */
    public int cardId;
    /** 卡号 */
    public String cardNo;
    /** 卡金额 */
    public String cardAmount;
    /** 卡余额 */
    public String cardBalance;
    /** 卡商户 */
    public String name;
    /** 卡正面背景图 */
    public String bgImgUrl;
    /** 卡失效正面背景图 */
    public String invalidBgImgUrl;
    /** 正常状态下卡正面icon图 */
    public String normalIconUrl;
    /** 失效状态下卡正面icon图 */
    public String invalidIconUrl;
    /** 卡使用说明 */
    public String useDesc;
    /** 关联品牌id */
    public String linkId;
    /** 关联品牌类型 */
    public int linkType;
}
