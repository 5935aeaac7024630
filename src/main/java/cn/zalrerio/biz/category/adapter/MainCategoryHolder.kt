/*
 * Renders one main-category row and turns a tap on an unselected row into a selection event.
 * Binding sets the background, text colour and marker from isSelected, and draws a null item as
 * unselected. A click posts CategoryFragment2.SelectedEvent on the default EventBus and then
 * collects the item's redPill; this holder changes no selection state itself.
 */
package cn.zalrerio.biz.category.adapter

import android.view.View
import android.widget.TextView
import cn.zalrerio.biz.category.CategoryFragment2
import cn.zalrerio.biz.category.R
import cn.zalrerio.biz.category.model.MainCategoryVO
import cn.zalrerio.vm.model.redpill.collect
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.yt.utils.ResourceUtil
import org.greenrobot.eventbus.EventBus

class MainCategoryHolder(view: View) : BaseViewHolder<MainCategoryVO>(view) {

    private val viewMark: View by lazy {
        itemView.findViewById<View>(R.id.viewMark)
    }

    private val mainCategoryName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.mainCategoryName)
    }

    override fun initView() {
        itemView.click {
            data?.run {
                // Tapping the row that is already selected does nothing, so no duplicate event is
                // posted and redPill is not collected again.
                if (isSelected) return@click
                EventBus.getDefault()
                        .post(CategoryFragment2.SelectedEvent(categoryId, categoryName))
                redPill.collect()
            }
        }
    }

    override fun onBindData(data: MainCategoryVO?) {
        mainCategoryName.text = data?.categoryName ?: ""
        data?.run {
            val bgColor = if (isSelected) {
                ResourceUtil.getColor(R.color.content_bg)
            } else {
                ResourceUtil.getColor(R.color.pure_white)
            }
            itemView.setBackgroundColor(bgColor)
            val textColor = if (isSelected) {
                ResourceUtil.getColor(R.color.red_fa3246)
            } else {
                ResourceUtil.getColor(R.color.gray_main)
            }
            mainCategoryName.setTextColor(textColor)
            // INVISIBLE rather than GONE keeps the marker's space in the layout, so the row's
            // contents do not shift when selection changes.
            viewMark.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
        // The styling block above runs only for non-null data, so without this branch a null item
        // would keep whatever colours and marker the view last showed.
        if (data == null) {
            itemView.setBackgroundColor(ResourceUtil.getColor(R.color.pure_white))
            mainCategoryName.setTextColor(ResourceUtil.getColor(R.color.gray_main))
            viewMark.visibility = View.INVISIBLE
        }

    }
}
