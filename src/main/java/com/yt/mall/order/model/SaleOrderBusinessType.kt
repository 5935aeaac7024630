package com.yt.mall.order.model

/**
 * Integer codes for after-sale business types and request states; every value here is distinct, so
 * each can be used as a switch case.
 */
object SaleOrderBusinessType {
    const val VIEW_ORDER_DETAIL = 1024
    const val RE_APPLY_REFUND = 2
    const val VIEW_EXCHANGE_GOODS_DETAIL = 100
    const val FILL_EXCHANGE_WAYBILL = 101
    /**
     * 待填写物流，
     * 选择物流
     */
    const val APPLY_SELECT_SERVICE = 14
    /**
     * 申请售后，
     * 申请已提交,
     * 待上传凭证
     */
    const val APPLY_SERVICE_STATUS_11 = 11
    /**
     * 申请售后，
     * 待平台发货
     */
    const val APPLY_SERVICE_STATUS_12 = 12
    /**
     * 申请售后，
     * 审核拒绝
     */
    const val APPLY_SERVICE_STATUS_13 = 13
}
