/*
 * One photo entry in a grid list, holding its image URL.
 */
package com.yt.mall.order.comment.entity

import com.yt.mall.common.recyadapter.RecyGridItem
import java.io.Serializable

class RecyPhotoUrl : RecyGridItem(), Serializable {
    var imageUrl: String? = null
}
