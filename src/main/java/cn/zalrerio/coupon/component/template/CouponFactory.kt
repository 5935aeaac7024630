/*
 * Maps each coupon template key to a layout provider and builds the matching view holder for a
 * parent view. The map is filled once, when the object is first used, with keys taken from
 * CouponTemplateEnum.tempKey. getLayoutViewHolder looks up the key and passes it on as the
 * provider's viewType. When a key has no entry, or the provider returns null, it falls back to
 * UndefinedViewHolder.emptyHolder.
 */
package cn.zalrerio.coupon.component.template

import android.view.ViewGroup

import cn.zalrerio.coupon.component.holder.UndefinedViewHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

import java.util.HashMap

/**
 * 创建优惠券View的工厂
 */
object CouponFactory {

    private val couponProviderMap = HashMap<Int,ICouponLayoutProvider<CouponInfoVO>>()

    init {
        couponProviderMap[CouponTemplateEnum.BASIC_WITH_GOODS.tempKey]= CouponCenterProvider()
        couponProviderMap[CouponTemplateEnum.BASIC_COMMON.tempKey]= BasicCouponLayoutProvider()
        couponProviderMap[CouponTemplateEnum.RECHARGE_CENTER.tempKey]= RechargeCenterLayoutProvider()
        couponProviderMap[CouponTemplateEnum.ORDER_USABLE.tempKey]= OrderUsableLayoutProvider()
        couponProviderMap[CouponTemplateEnum.ORDER_UNUSABLE.tempKey]= OderUnusableLayoutProvider()
        couponProviderMap[CouponTemplateEnum.MARKET.tempKey]= MarketCouponLayoutProvider()
        couponProviderMap[CouponTemplateEnum.COUPON_GROUP_HEADER.tempKey]= GroupHeaderLayoutProvider()
        couponProviderMap[CouponTemplateEnum.UN_USE_FOOTER.tempKey]  = UnUseFooterLayoutProvider()
        couponProviderMap[CouponTemplateEnum.SEARCH_OWNED.tempKey] = SearchOwnedCouponLayoutProvider()
    }

    fun getLayoutViewHolder(parent: ViewGroup, templateKey: Int): BaseViewHolder<CouponInfoVO> {
        // For example, key 6 reaches MarketCouponLayoutProvider, while key 999 has no entry, so
        // the empty holder comes back instead of null.
        return couponProviderMap[templateKey]?.provideViewHolder(parent,templateKey)
            ?: UndefinedViewHolder.emptyHolder(parent)
    }
}
