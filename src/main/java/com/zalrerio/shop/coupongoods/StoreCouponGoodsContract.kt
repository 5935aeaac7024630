/*
 * Pairs a presenter, which loads goods for a coupon owner id, with a view that receives each page
 * through fillData.
 */
package com.zalrerio.shop.coupongoods

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 店铺优惠券商品页
 */
interface StoreCouponGoodsContract {
    interface View: BaseView<Presenter> {

        fun fillData(data: StoreCouponGoodsResponse?, isRefresh: Boolean, hasNext: Boolean)
    }

    interface Presenter: BasePresenter {

        fun findGoodsWithCouponOwnerId(couponOwnerId: String)
    }
}
