package com.zalrerio.shop.coupongoods

import cn.zalrerio.vm.model.redpill.RedPill
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.shop.model.StoreBaseInfo

/**
 * 店铺优惠券商品列表
 */
data class StoreCouponGoodsResponse(
        val itemList: List<SearchItemVO>?,
        val storeInfo: StoreBaseInfo?,
        val redPill: RedPill?,
        val couponInfo: StoreCouponInfo?
)
