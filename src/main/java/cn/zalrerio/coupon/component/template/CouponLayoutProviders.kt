/*
 * Each provider pairs one coupon list style with one ViewHolder class and one row layout.
 * provideViewHolder ignores viewType and never returns null. It inflates its layout against the
 * parent without attaching it, so the row gets the parent's LayoutParams and the RecyclerView
 * attaches the row itself.
 */
package cn.zalrerio.coupon.component.template

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.CouponBasicViewHolder
import cn.zalrerio.coupon.component.holder.CouponCenterViewHolder
import cn.zalrerio.coupon.component.holder.CouponHeaderBasicViewHolder
import cn.zalrerio.coupon.component.holder.NonUseCouponViewHolder
import cn.zalrerio.coupon.component.holder.OrderSelectableViewHolder
import cn.zalrerio.coupon.component.holder.OrderUnUsableViewHolder
import cn.zalrerio.coupon.component.holder.RechargeCouponViewHolder
import cn.zalrerio.coupon.component.holder.SearchOwnedTempHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 券中心带商品的券模板
 */
class CouponCenterProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // Uses the same holder and layout that CouponCenterListBaseAdapter uses for coupons that
        // are still valid, so both lists render a coupon with goods alike.
        return CouponCenterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_center_coupon_with_goods, parent, false))
    }
}

/**
 * 基础样式不带商品的券模板
 */
class BasicCouponLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // viewType plays no part here, so every row from this provider looks the same.
        return CouponBasicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_basic_coupon_layout, parent, false))
    }
}

/**
 * 充值中心可选券模板
 */
class RechargeCenterLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // The holder is bound with CouponInfoVO, like every other provider in this file.
        return RechargeCouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_recharge_center_selectable_layout, parent, false))
    }
}

/**
 * 下单可用券模板
 */
class OrderUsableLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // This is the checkout counterpart of the recharge row, built from its own selectable
        // layout.
        return OrderSelectableViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_order_selectable_layout, parent, false))
    }
}

/**
 * 下单不可用券模板
 */
class OderUnusableLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // Unusable coupons at checkout get a separate holder and layout rather than a flag on the
        // selectable one.
        return OrderUnUsableViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_order_unusable_layout, parent, false))
    }
}

/**
 * 优惠券分组头部模板
 */
class GroupHeaderLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // Group headers are typed as CouponInfoVO too, so a header is bound like any coupon row of
        // the same list.
        return CouponHeaderBasicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_coupon_header, parent, false))
    }
}

/**
 * “不使用优惠券”一行模板
 */
class UnUseFooterLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // The not-use row is built from the recharge center's not-use layout.
        return NonUseCouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_recharge_center_not_use, parent, false))
    }
}

/**
 * 搜索页已领优惠券模板
 */
class SearchOwnedCouponLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // Owned coupons on the search page use their own layout and SearchOwnedTempHolder.
        return SearchOwnedTempHolder(LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_search_owned_coupon_layout, parent, false))
    }
}
