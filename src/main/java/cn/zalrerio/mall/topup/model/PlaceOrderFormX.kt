/*
 * Holds order form fields; amounts, phone and coupon id are strings, oilCardType is an Int, and
 * every field defaults to null.
 */
package cn.zalrerio.mall.topup.model

data class PlaceOrderFormX(
    var itemGroupFormList: List<ItemGroupForm>? = null,
    var oilCardNo: String? = null,
    var oilCardType: Int? = null,
    var pageCode: String? = null,
    var payAmount: String? = null,
    var rechargePhone: String? = null,
    var selectedPlatformCouponAmount: String? = null,
    var selectedPlatformCouponId: String? = null,
    var totalItemAmount: String? = null
)
