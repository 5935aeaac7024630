/*
 * Callbacks for tapping, deleting or adding a refund account entry; the item may be null.
 */
package com.yt.mall.order.refund

import com.yt.mall.order.model.RefundAccountInfo

interface RefundBindClickListener {
    fun itemClick(item: RefundAccountInfo?)
    fun delete(item: RefundAccountInfo?)
    fun add()
}
