/*
 * Holds string keys for a type flag and for the WeChat open id, avatar and name, plus the two
 * integer values the type flag takes.
 */
package com.yt.mall.shop.income.withdraw;

public class WithdrawConstants {
    public static final String TYPE = "type";
    public static final String KEY_WECHAT_OPEN_ID = "wechat_open_id";
    public static final String KEY_WECHAT_AVATAR = "wechat_avatar";
    public static final String KEY_WECHAT_NAME = "wechat_name";

    public static final int TYPE_INIT_WECHAT = 0;
    public static final int TYPE_MODIFY_WECHAT = 1;
}
