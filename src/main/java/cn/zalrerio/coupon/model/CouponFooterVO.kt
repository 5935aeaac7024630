/*
 * Footer list item with a mutable selected flag, whose item type is always MODEL_TYPE, 2000.
 */
package cn.zalrerio.coupon.model

import com.zalrerio.model.coupon.ICouponModel

import java.io.Serializable

class CouponFooterVO : Serializable, ICouponModel {
    var selected: Boolean = false

    override val itemType: Int
        get() = MODEL_TYPE

    companion object {
        const val MODEL_TYPE = 2000
    }


}
