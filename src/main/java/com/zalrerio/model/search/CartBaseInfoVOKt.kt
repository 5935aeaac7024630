package com.zalrerio.model.search

/**
 * A null receiver or any isShowCart other than 1 hides the cart.
 */
val CartBaseInfoVO?.showCart: Boolean
    get() = this != null && this.isShowCart == 1

val CartBaseInfoVO?.showCount: Boolean
    get() = this != null && (this.totalSkuNum ?: 0) > 0

val CartBaseInfoVO?.maxCount: Int
    get() = this?.maxNum ?: Int.MAX_VALUE
