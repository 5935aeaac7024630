package com.zalrerio.model.coupon.component.stylesheet

/**
 * 样式表接口按样式 id 返回的一份卡券样式，即 [CouponStyle]
 */
typealias CouponStyleSheetVO = CouponStyle
