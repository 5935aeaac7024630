/*
 * Maps supplier shop route paths to activity class names in the caller's map. /StoreCouponGoods
 * has a fragment counterpart under /fragment/StoreCouponGoods in this package's fragment register.
 */
package com.zalrerio.nav.generate.zalrerio_supplier_shop;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_supplier_shop$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> activities) {
        activities.put("/SupplierShopCategorySub", "com.zalrerio.shop.category.CategoryGoodsActivity");
        activities.put("/SupplierShop", "com.zalrerio.shop.StoreHomeActivity");
        activities.put("/StoreCouponGoods", "com.zalrerio.shop.coupongoods.StoreCouponGoodsActivity");
        activities.put("/SupplierShopDetail", "com.zalrerio.shop.detail.StoreDetailActivity");
    }
}
