/*
 * Serializable status; isOpened is true only when status equals 6.
 */
package com.yt.mall.wallet.model

import java.io.Serializable

class StatusModel : Serializable {
    var status: Int? = 0
    var linkUrl: String? = null

    val isOpened: Boolean
        get() = status == 6
}
