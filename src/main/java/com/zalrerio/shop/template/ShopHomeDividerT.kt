/*
 * Binds a divider row; it looks up no views and binds nothing, so its layout alone draws it.
 */
package com.zalrerio.shop.template

import android.view.View
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.shop.template.vo.DividerVO

class ShopHomeDividerT(itemView: View) : BaseViewHolder<DividerVO>(itemView) {

    override fun initView() {

    }

    override fun onBindData(data: DividerVO) {

    }
}
