/*
 * Holds an order's rating form: delivery and packing scores, creator and editor, and per-item
 * rating forms kept in two separate lists.
 */
package com.yt.mall.order.comment.entity

import com.yt.mall.common.recyadapter.RecyListItem
import java.io.Serializable

class OrderRateForm : RecyListItem(), Serializable {
    var orderId: String? = null
    var deliveryRate: Int? = 0
    var itemPackingRate: Int? = 0
    var creator: String? = null
    var editor: String? = null
    var orderItemRateFormList: MutableList<OrderItemRateForm>? = null
    var itemRateDTOList:List<OrderItemRateForm>?=null




    companion object {
        private const val serialVersionUID = -7954672783609658857L
    }
}
