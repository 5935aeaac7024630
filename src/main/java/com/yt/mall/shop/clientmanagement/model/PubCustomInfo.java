/*
 * Holds one follower of the official account as a list row, extending RecyListItem and
 * Serializable so it can travel in intents. Every field is public and mutable with no accessors,
 * so callers read and write them directly. Ids, names and WeChat details are strings; status and
 * sex are ints; follow, create and edit times are longs; and the deleted flag is a boolean that
 * defaults to false.
 */
package com.yt.mall.shop.clientmanagement.model;

import com.yt.mall.common.recyadapter.RecyListItem;

import java.io.Serializable;

/**
 * 公众号客户列表信息
 */
public class PubCustomInfo extends RecyListItem implements Serializable {

    /**
     * 主键id
     */
    public int id;

    /**
     * 商铺id
     */
    public String shopeeId;

    /**
     * 公众号id
     */
    public String wxPubId;

    /**
     * 商铺名称
     */
    public String shopName;

    /**
     * 所属公司id blur
     */
    public String majorShopId;

    /**
     * 跟进商铺id blur
     */
    public String followShopId;

    /**
     * 当前跟进商铺名称
     */
    public String shopeeRealName;

    /**
     * wx角色编码wx_role
     */
    public String wxRoleCode;

    /**
     * 微信openid
     */
    public String openId;

    /**
     * 微信unionid
     */
    public String unionid;

    /**
     * 跟进状态0初始状态wx_follow_stauts
     */
    public int followStatus;

    /**
     * 微信群组idwx_group_id
     */
    public String wxGroupId;

    /**
     * 跟进时间来源关系表创建时间
     */
    public long followTime;

    /**
     * 客户标签
     */
    public String remark;

    /**
     * 客户昵称
     */
    public String nickName;

    /**
     * 性别
     */
    public int sex;

    /**
     * 普通用户个人资料填写的省份
     */
    public String province;

    /**
     * 普通用户个人资料填写的城市
     */
    public String city;

    /**
     * Region field with no description, kept as a plain string beside province and city.
     */
    public String county;

    /**
     * 用户的语言zh_CN
     */
    public String language;

    /**
     * 用户头像图片url
     */
    public String headImgUrl;

    /**
     * 创建人id
     */
    public String creator;

    /**
     * 修改人id
     */
    public String editor;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 修改时间
     */
    public long editTime;

    /**
     * 是否删除1=是
     */
    public boolean isDeleted;
}
