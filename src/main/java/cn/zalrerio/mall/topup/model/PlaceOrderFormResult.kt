/*
 * Holds an order's ids, number, zero-pay flag and outBizNoList; there are no defaults, and
 * outBizNoList cannot be null.
 */
package cn.zalrerio.mall.topup.model

data class PlaceOrderFormResult(
    val orderId: String?,
    val orderNo: String?,
    val parentOrderId: String?,
    val zeroPay: Boolean?,
    val outBizNoList: List<String>
)
