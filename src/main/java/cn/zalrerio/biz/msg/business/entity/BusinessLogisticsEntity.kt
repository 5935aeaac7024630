/*
 * Holds one trade or logistics message shown in the paged list; readStatus is the only mutable
 * field and actionUrl the only non-null one.
 */
package cn.zalrerio.biz.msg.business.entity

data class BusinessLogisticsEntity(
        // 用户消息ID
        val userMessageId: Long?,
        // 读状态 0未读
        var readStatus: Int?,
        // 消息标题
        val title: String?,
        // 消息内容
        val content: String?,
        // 消息创建时间
        val listShowTime: String?,
        // 跳转URL
        val actionUrl: String,
        // 业务场景
        val outBizType: Int?,
        // 定义物流对象
        val logisticsInfo: String?,

        val logisticsTime: String?
)
