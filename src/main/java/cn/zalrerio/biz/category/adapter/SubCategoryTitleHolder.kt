/*
 * Shows a sub-category section heading. Binding writes the item's title into the text view, using
 * an empty string when the item or its title is null, and the row has no click handling.
 */
package cn.zalrerio.biz.category.adapter

import android.view.View
import android.widget.TextView
import cn.zalrerio.biz.category.R
import cn.zalrerio.biz.category.model.SubCategoryTitleVO
import com.zalrerio.holder.BaseViewHolder

class SubCategoryTitleHolder(view: View) : BaseViewHolder<SubCategoryTitleVO>(view) {
    private val title by lazy {
        itemView.findViewById<TextView>(R.id.subCategoryTitle)
    }

    override fun onBindData(data: SubCategoryTitleVO?) {
        title.text = data?.title ?: ""
    }

    override fun initView() {

    }
}
