/*
 * Renders a weekly-hot entry with a picture and name, and opens its linkUrl through Nav when
 * tapped. Binding loads the picture and sets the name, using an empty string when it is missing.
 * If the item carries a redPill, binding attaches its event name, id, type, extra fields,
 * area-exposure flag and a hashCode-based id to itemView via TraceCarrier.
 */
package cn.zalrerio.biz.category.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.category.R
import cn.zalrerio.biz.category.model.SubCategoryWeeklyHotVO
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.nav.Nav

class SubCategoryWeeklyHotHolder(view: View) : BaseViewHolder<SubCategoryWeeklyHotVO>(view) {
    private val imgUrl: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.imgUrl)
    }
    private val name: TextView by lazy {
        itemView.findViewById<TextView>(R.id.name)
    }

    override fun initView() {
        itemView.setOnClickListener {
            data?.run {
                // There is no emptiness check here, unlike the sub-category tile: linkUrl goes to
                // Nav.to whatever its value, and only a null item skips the call.
                val nav = Nav.from(context)
                nav.to(linkUrl)
            }
        }
    }

    override fun onBindData(data: SubCategoryWeeklyHotVO?) {
        ImageLoader.load(imgUrl, data?.picture)
        name.text = data?.name ?: ""
        data?.run {
            redPill?.run {
                // attach exposure tracking data to the item view
                val pairs = DataPairs.getInstance()
                pairs.eventName(uttl)
                pairs.eventId(utrp)
                pairs.eventType(utp)
                pairs.extendFields(extendFields)
                pairs.needAreaExpose(needAreaExpose())
                pairs.dataUniqueId(hashCode().toString())
                TraceCarrier.bindDataPairs(itemView, pairs)
            }
        }
    }

}
