package com.zalrerio.liveroom.model

import java.io.Serializable

/**
 * A live room as both sides get it: the host's push address (mall.live.getLiveByHost) and the
 * chat room, host shop and schedule that the audience side extends; shopName and shopPhotoFront are the
 * caller's own shop, its name and picture in the chat. Status 0 not started, 1 live, 3 ended.
 */
open class LiveRoomInfo : Serializable {
    var id: Long = 0
    var title: String? = null
    var status: Int = 0
    var startTime: String? = null
    var roomId: String? = null
    var pushUrl: String? = null
    var hostUserId: String? = null
    var hostShopName: String? = null
    var hostShopPhotoFront: String? = null
    var shopName: String? = null
    var shopPhotoFront: String? = null
}
