/*
 * Hosts the store coupon goods screen. It reads coupon and store ids from the launching intent and
 * builds the routed fragment with the two coupon ids as arguments. It places that fragment in the
 * container and reports all three ids as page statistics extras.
 */
package com.zalrerio.shop.coupongoods

import com.zalrerio.ktx.replaceFragment
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra

/**
 * 店铺优惠券商品页
 */
@AutoTracePage(title = "店铺优惠券商品页", eventId = "6.12.4.0.0", areaExpose = true)
class StoreCouponGoodsActivity : BaseToolBarActivity(), ExtrasDataProvider {

    /**
     * A missing extra becomes an empty string, so the fragment argument and the statistics field
     * are never null. storeId below may stay null.
     */
    private val couponId: String by lazy {
        intent?.getStringExtra("couponId").orEmpty()
    }

    private val couponOwnerId: String by lazy {
        intent?.getStringExtra("couponOwnerId").orEmpty()
    }

    private val storeId: String? by lazy {
        intent?.getStringExtra("storeId")
    }

    override fun setLayoutResId(): Int = R.layout.activity_store_coupon_goods

    override fun initView() {
        super.initView()
        val data = Nav.from(this)
                .withString("couponId", couponId)
                .withString("couponOwnerId", couponOwnerId)
                .getFragment("/fragment/StoreCouponGoods")
        // The routed lookup may return null; the container then stays empty.
        data?.let {
            replaceFragment(R.id.fragment_container, it, "/fragment/StoreCouponGoods")
        }
    }

    override fun provideStatisticExtras(): RpPageExtra {
        val rpPageExtra = RpPageExtra()
        // Code and title repeat the values in the AutoTracePage annotation above.
        rpPageExtra.statisticsCode = "6.12.4.0.0"
        rpPageExtra.title = "店铺优惠券商品页"
        rpPageExtra.extendFields = RedpilParams.newParams()
                .add("coupon_id", couponId)
                .add("coupon_owner_id", couponOwnerId)
                .add("store_id", storeId)
                .toJson()
        return rpPageExtra
    }
}
