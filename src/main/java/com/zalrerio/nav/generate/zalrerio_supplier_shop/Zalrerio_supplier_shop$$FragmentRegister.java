/*
 * Adds the store coupon goods fragment under its route path to a caller-supplied map of path to
 * fragment class name.
 */
package com.zalrerio.nav.generate.zalrerio_supplier_shop;

import com.zalrerio.nav.FragmentRegister;

import java.util.Map;

public class Zalrerio_supplier_shop$$FragmentRegister implements FragmentRegister {
    @Override
    public void register(Map<String, String> fragments) {
        fragments.put("/fragment/StoreCouponGoods", "com.zalrerio.shop.coupongoods.StoreCouponGoodsFragment");
    }
}
