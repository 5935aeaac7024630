/*
 * Holds the request paths for coupon operations as compile-time constants. Each value is a version
 * prefix, a slash, then a dotted operation name. The class keeps no state and makes no calls
 * itself; callers read a path and send the request.
 */
package cn.zalrerio.coupon.component

/**
 * Never instantiated in the code shown here. Its only content is the companion object, so the
 * paths are read as CouponAPI.NAME.
 */
class CouponAPI {

    /**
     * The usable and expired "my coupons" constants hold the same path string, so requests for
     * those two lists differ only in what else the caller sends. The recharge-center path carries
     * version 1.0.1 while the others carry 1.0.0.
     */
    companion object {

        /**
         * 接口版本1.0.0
         * 查询商品优惠券
         */
        const val PLACE_ORDER_COUPON_LIST_API = "1.0.0/zalrerio.buy.coupon.placeOrderCouponList"


        /**
         * 查询可领取+已领取的优惠券列表
         */
        const val COMMON_RECEIVE_COUPON_LIST_API =
            "1.0.0/zalrerio.smc.business.coupon.queryCanTakeAndReceivedCouponList.app"

        /**
         * 查询我的优惠券
         */
        const val COUPON_CENTER_USABLE_LIST_API =
            "1.0.0/zalrerio.smc.business.coupon.queryCouponOwnerList.app"

        /**
         * 查询我的优惠券
         * 已过期
         */
        const val COUPON_CENTER_EXPIRED_LIST_API =
            "1.0.0/zalrerio.smc.business.coupon.queryCouponOwnerList.app"


        /**
         * 查询优惠券样式表信息
         */
        const val COUPON_STYLE_SHEETS_API =
            "1.0.0/zalrerio.smc.business.couponstyle.queryBaseCouponStyleData.app"


        /**
         * 查询我的优惠券数量
         */
        const val COUPON_STATUS_TOTAL_COUNT_API =
            "1.0.0/zalrerio.smc.business.coupon.queryCouponOwnerCount.app"

        /**
         * 根据id查询优惠券样式（mock）
         */
        const val SINGLE_COUPON_STYLE_MOCK_API =
            "1.0.0/zalrerio.smc.business.couponstyle.getCouponStyleByIdWithMock.app"


        /**
         * 优惠券样式设计预览 (拥有图片返回)
         */
        const val UPDATE_COUPON_STYLE_PREVIEW_API = "1.0.0/zalrerio.smc.business.couponstyle.updateCouponStyleImage.app"


        /**
         * 查询充值中心优惠券接口
         */

        const val RECHARGE_CENTER_COUPON_LIST_API = "1.0.1/zalrerio.smc.business.coupon.queryReceivedAndCanTakeACList.app"

    }
}
