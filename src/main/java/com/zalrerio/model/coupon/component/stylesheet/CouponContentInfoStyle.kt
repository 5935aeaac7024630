/*
 * Holds a coupon content area's colors, tag and button styles, and status stamp images. Every
 * field is nullable and starts null.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

class CouponContentInfoStyle : Serializable {
    /**
     * The tag and both buttons reuse TagInfoStyle, so each carries its own type code and its own
     * colors.
     */
    var tagInfo: TagInfoStyle? = null //卡券标签
    var receiveButtonInfo: TagInfoStyle? = null //领取按钮
    var toUseButtonInfo: TagInfoStyle? = null //去使用按钮
    var couponNameColor: String? = null //卡券名称颜色
    var couponDescColor: String? = null //卡券描述颜色
    var effectiveDateColor: String? = null  //有效期文案颜色
    var notStartedDateColor: String? = null //待生效
    var userRuleTitleColor: String? = null //使用规则标题颜色
    var quantityStrColor: String? = null // 剩余数量颜色

    var receivedPostmarkImage: String? = null //已领取盖章
    var notStartedPostmarkImage: String? = null //未开始
    var usedPostmarkImage: String? = null //已使用
    var expiredPostmarkImage: String? = null //已过期
    /**
     * This is another nullable image field, set the same way as the stamp images above.
     */
    var willExpireImage: String? = null
}
