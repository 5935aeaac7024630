package cn.zalrerio.biz.msg.utils

/**
 * 消息推送 信息内容 实体bean
 */
data class MessageContent(
        val url: String,
        val type: String?,
        val desc: String?,
        val image: String?,
        val amount: String?,
        val orderNum: String?,
        val refundNum: String?,
        val refundAmount: String?,
        val resaon: String?,
        val address: String?,
        val warn: String?,
        val receiveUser: String?,
        val logisticsNum: String?,
        val contactServer: String?,
        val itemId: String?,
        val orderId: String?
)
