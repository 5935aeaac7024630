/*
 * Holds the after-sale details for one order: description, image, refund amount and count, and
 * return text.
 */
package cn.zalrerio.biz.msg.business.entity

data class BusinessEntity(
        // 售后描述
        val desc: String?,
        // 售后图片
        val image: String?,
        // 订单Id
        val orderId: String?,
        // 退款金额
        val refundAmount: String?,
        // 退款数量
        val refundNum: String?,
        // 退货退款文案
        val simpleDescribe: String?
)
