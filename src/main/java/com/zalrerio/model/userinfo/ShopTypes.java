/*
 * Integer codes for kinds of store, numbered one to eleven with no gaps. The class holds only
 * constants, so callers compare a plain int against these values rather than working with an enum
 * type. Each value appears once, which keeps equality checks unambiguous, and the Chinese comments
 * give the meaning of each code.
 */
package com.zalrerio.model.userinfo;

public final class ShopTypes {
    /**
     * 单店
     */
    public static final int STORE_TYPE_SINGLESHOP = 1;

    /**
     * 直连连锁
     */
    public static final int STORE_TYPE_CHAINSHOP = 2;

    /**
     * 零供超市
     */
    public static final int STORE_TYPE_SUPERMARKETSHOP = 3;

    /**
     * 淘宝店
     */
    public static final int STORE_TYPE_TAOBAOSHOP = 4;

    /**
     * 服务市场店铺
     */
    public static final int STORE_TYPE_SMSHOP = 5;

    /**
     * 便利店
     */
    public static final int STORE_TYPE_CVSSHOP = 6;

    /**
     * 线上店铺
     */
    public static final int STORE_TYPE_ONLINE = 7;

    /**
     * 其他类型店铺
     */
    public static final int STORE_TYPE_OTHERSHOP = 8;

    /**
     * 服务员模式
     */
    public static final int STORE_TYPE_WAITERSHOP = 9;

    /**
     * 二批商
     */
    public static final int STORE_TYPE_SECOND_BATCH_MERCHANT = 10;

    /**
     * 测试模拟店铺
     */
    public static final int STORE_TYPE_TESTSHOP = 11;

}
