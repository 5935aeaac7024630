package cn.zalrerio.biz.msg.home.entity

import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.vm.model.redpill.RedPill

/** Answer of zalrerio.mall.userMessage.center: the top cluster, then the groups of category rows. */
data class MsgCenterEntity(
    val messageCluster: MessageCluster,
    val messageGroups: List<List<MessageItem>>?
)

/** Top block of the message centre: the grid of main categories and the scrolling latest messages. */
data class MessageCluster(
    val messageGroups: List<MessageItem>?,
    val scrollMessages: List<MsgListItemEntity>?
)

/** One message category row: its group type, unread count, latest message and link. */
data class MessageItem(
    val groupType: Int?,
    val icon: String?,
    val title: String?,
    val subTitle: String?,
    val unReadCount: Int?,
    val createTimeStr: String?,
    val url: String?,
    val redPill: RedPill?,
    var groupFirst: Boolean = false,
    var groupLast: Boolean = false
)
