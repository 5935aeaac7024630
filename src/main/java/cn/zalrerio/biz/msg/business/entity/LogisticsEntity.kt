package cn.zalrerio.biz.msg.business.entity

/**
 * Logistics message payload. Every field is nullable and may arrive absent.
 */
data class LogisticsEntity(
    // 描述
    val desc: String?,
    // 图片
    val image: String?,
    // 物流类型
    val logisticsType: Int?,
    // 物流单号
    val logisticsNum: String?,
    // 订单Id
    val orderId: String?,
    // 订单号
    val orderNum: String?,
    // 收货人
    val receiveUser: String?,
    // 物流简要描述
    val simpleDescribe: String?,
    // 物流提示
    val logisticsRemind: String?
)
