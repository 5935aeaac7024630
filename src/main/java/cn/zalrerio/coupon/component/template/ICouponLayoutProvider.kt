/*
 * Contract for building one template's view holder; a null result makes CouponFactory use its
 * empty holder instead.
 */
package cn.zalrerio.coupon.component.template

import android.view.ViewGroup

import com.zalrerio.holder.BaseViewHolder

/**
 * 供给优惠券View模板的接口
 */
interface ICouponLayoutProvider<T> {
    fun provideViewHolder(parent: ViewGroup,viewType: Int): BaseViewHolder<T>?
}
