/*
 * Registers two model-to-holder pairings with OneAdapter's global registry when register() is
 * called. Owned-coupon search results go to SearchOwnedCouponViewHolder and coupon info goes to
 * MarketCouponViewHolder, both with a third argument of 0.
 */
package com.zalrerio.holder.generate.hipaccoupon;

import cn.zalrerio.coupon.component.holder.MarketCouponViewHolder;
import cn.zalrerio.coupon.component.holder.SearchOwnedCouponViewHolder;

import com.zalrerio.holder.HolderRegister;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.coupon.component.data.CouponInfoVO;
import com.zalrerio.model.coupon.component.data.SearchOwnedCouponVO;

public class Hipaccoupon$$HolderRegister implements HolderRegister {
    public Hipaccoupon$$HolderRegister() {

    }

    public void register() {
        OneAdapter.globalRegister(SearchOwnedCouponVO.class, SearchOwnedCouponViewHolder.class, 0);
        OneAdapter.globalRegister(CouponInfoVO.class, MarketCouponViewHolder.class, 0);
    }
}
