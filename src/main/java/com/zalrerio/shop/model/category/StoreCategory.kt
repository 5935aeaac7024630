/*
 * Category tree node holding supplier, shop, id, name and nullable child categories.
 */
package com.zalrerio.shop.model.category

data class StoreCategory(
    var supplierId: String?,
    var shopId: String?,
    var categoryId: Long?,
    var categoryName: String?,
    var subCategory: List<StoreCategory>?
) {

}
