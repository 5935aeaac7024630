/*
 * Holds the micro-shop statistics event codes as public string constants named in Chinese, each a
 * dotted five-part code string.
 */
package com.yt.mall.shop;

/**
 * Description: 微店统计编码
 */
public class WdStatisticsCode {

    /**
     * The name is shorter than its trailing note, which names the distribution action.
     */
    public static final String 平台商品 = "6.2.16.2.1";//平台商品分销
    public static final String 添加分销员 = "6.2.18.2.1";//添加分销员
    public static final String 上架商品单品分享 = "6.2.16.1.5";//上架商品单品分享
    public static final String 上架商品取消推荐 = "6.2.16.1.2";//上架商品取消推荐
    public static final String 上架商品单品推荐 = "6.2.16.1.3";//上架商品单品推荐
    public static final String 上架商品单品下架 = "6.2.16.1.1";//上架商品单品下架
    public static final String 上架商品单品改价 = "6.2.16.1.4";//上架商品单品改价
    public static final String 上架商品批量下架 = "6.2.16.1.6";//上架商品批量下架
    public static final String 上架商品批量推荐 = "6.2.16.1.7";//上架商品批量推荐
    public static final String 上架商品批量改收益 = "6.2.16.1.8";//上架商品批量改收益
    public static final String 店铺推荐 = "6.2.16.2.2";//店铺推荐
    public static final String 批量操作 = "6.2.16.2.3";//批量操作
    public static final String 已抢完商品 = "6.2.16.1.9";//已抢完商品
    public static final String 平台商品单品上架 = "6.2.5.1.1";//平台商品单品上架
    public static final String 平台商品单品下架 = "6.2.5.1.3";//平台商品单品下架
    public static final String 平台商品单品分享 = "6.2.5.1.2";//平台商品单品分享
    public static final String 平台商品批量上架 = "6.2.5.1.4";//平台商品批量上架
    public static final String 平台商品批量改收益 = "6.2.5.1.5";//平台商品批量改收益
    public static final String 分销教程 = "6.2.18.1.1";//分销教程点击
    public static final String 今日访客页面 = "6.2.19.0.0";//访客页面
    /**
     * Shares the 6.2.1 prefix with ShopActivity's page eventId, as does the next code.
     */
    public static final String 今天订单数 = "6.2.1.2.17";//微店首页今天订单数
    public static final String 今日访客数 = "6.2.1.2.18";//微店首页今日访客数
    public static final String 底部微店商品点击 = "6.2.5.1.7";//平台商品页点击底部微店商品
    public static final String 底部批量操作点击 = "6.2.5.1.8";//平台商品页点击底部批量操作
    /**
     * The only code here outside the 6.2 prefix.
     */
    public static final String 售价重置 = "6.4.41.1.2";//售价重置
}
