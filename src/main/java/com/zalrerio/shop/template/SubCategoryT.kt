/*
 * Shows one store category as a round text chip. A tap opens the sub-category page, passing the
 * supplier, shop, category id and name as query parameters. The name is set on each bind and read
 * again from data at click time.
 */
package com.zalrerio.shop.template

import android.net.Uri
import android.view.View
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.model.category.StoreCategory

class SubCategoryT(itemView: View) : BaseViewHolder<StoreCategory>(itemView) {
    private var categoryName: YTRoundTextView? = null
    override fun initView() {
        categoryName = itemView.findViewById(R.id.categoryName)
        itemView.click {
            goGoodsCategory()
        }
    }

    private fun goGoodsCategory() {
        // Only categoryName is URI-encoded; the ids are inserted into the query string as they
        // are.
        Nav.from(context)
            .to("hipacapp://mall/SupplierShopCategorySub" +
                    "?supplierId=${data.supplierId}" +
                    "&storeId=${data.shopId}" +
                    "&categoryId=${data.categoryId}" +
                    "&categoryName=${Uri.encode(data.categoryName)}"
            )
    }

    override fun onBindData(data: StoreCategory) {
        categoryName?.text = data.categoryName
    }
}
