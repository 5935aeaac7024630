/*
 * One message-list row whose fields are all nullable; only groupFirst, groupLast and readStatus
 * are var, so only they can change after construction.
 */
package cn.zalrerio.biz.msg.msglist.base.entity

import cn.zalrerio.vm.model.redpill.RedPill

/**
 * As a data class, equals, hashCode and copy cover all eighteen fields, extMap included.
 */
data class MsgListItemEntity(
    var groupFirst: Boolean?,
    var groupLast: Boolean?,
    val btnStyle: Int?,
    val btnText: String?,
    val content: String?,
    val createTimeStr: String?,
    val icon: String?,
    val redPill: RedPill?,
    val title: String?,
    val url: String?,
    val userMessageId: Long?,
    var readStatus: Int?,
    val outBizType: Int?,
    val outBizTypeStr: String?,
    val outBizId: String?,
    val intro: String?,
    val unreadCount: Int?,
    val extMap: Map<String, String>?
)
