/*
 * Holds integer business-type codes as compile-time constants in a companion object, so they are
 * read without creating an instance.
 */
package cn.zalrerio.coupon.list

class CouponBiz {
    companion object {
        /**
         * 商铺可见
         */
        const val BIZ_TYPE_STORE_VISIBLE = 1

        /**
         * 营销推荐
         */
        const val BIZ_TYPE_MARKETING_RECOMMEND = 22

        /**
         * yt门店专用
         */
        const val BIZ_TYPE_YTMS_DEDICATED = 18
    }
}
