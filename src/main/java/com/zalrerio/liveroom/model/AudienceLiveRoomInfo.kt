/*
 * Extends LiveRoomInfo with what an audience sees of a room: stream and cover addresses, start,
 * end and countdown times, the goods list, reservation state and counts kept as text. RedPillPoint
 * holds one optional RedPill per on-screen element, and Floater gives a floating item's content,
 * size and type.
 */
package com.zalrerio.liveroom.model

import java.io.Serializable

class AudienceLiveRoomInfo: LiveRoomInfo() {
    var token: String? = null
    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
    var countDownTime: Long = 0
    var pullUrl: String? = null
    var coverUrl: String? = null
    var accid: String? = null
    var itemCount = 0
    var itemList: List<RelationGoods>? = null
    var isReserved: Boolean = false
    var alreadyReserved: String? = null
    var pastLiveLink: String? = null
    var onlineCount: String? = null
    var reserveWords: String? = null
    var likeCount: String? = null
    var videoList: List<Int>? = null
    var redPill: RedPillPoint? = null
    var floater: Floater? = null

    /**
     * Being inner, each RedPillPoint (like Floater) needs an enclosing AudienceLiveRoomInfo and
     * keeps a reference to it.
     */
    inner class RedPillPoint: Serializable {
        var livePop: RedPill? = null
        var like: RedPill? = null
        var shoppingBag: RedPill? = null
        var chat: RedPill? = null
        var reserveReminder: RedPill? = null
        var liveCoupon: RedPill? = null
        var closeFloater: RedPill? = null
    }

    inner class Floater: Serializable {
        var content: String? = null
        var width = 0
        var height = 0
        var floaterType = 0

    }
}
