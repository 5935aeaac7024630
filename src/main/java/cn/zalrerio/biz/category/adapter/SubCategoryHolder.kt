/*
 * Renders one sub-category tile with a picture and name, and routes a tap to one of two
 * destinations. A non-empty linkUrl wins and is opened directly through Nav. Otherwise a non-empty
 * filterOptionList opens the search result screen with that list and a KeywordSource built from 38
 * and the item's sort. If both are empty the tap does nothing. Binding also attaches the redPill's
 * tracking fields to itemView when present.
 */
package cn.zalrerio.biz.category.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalrerio.biz.category.R
import cn.zalrerio.biz.category.model.SubCategoryVO
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.nav.Nav

class SubCategoryHolder(view: View) : BaseViewHolder<SubCategoryVO>(view) {
    private val pic: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.subCategoryPic)
    }
    private val name: TextView by lazy {
        itemView.findViewById<TextView>(R.id.subCategoryName)
    }

    override fun initView() {
        itemView.setOnClickListener {
            data?.run {
                if (!TextUtils.isEmpty(linkUrl)) {
                    val nav = Nav.from(context)
                    nav.to(linkUrl)
                } else if (filterOptionList?.isNotEmpty() == true) {
                    val nav = Nav.from(context)
                    // Both extras are set on the same Nav instance before to is called, so they
                    // travel with this navigation.
                    nav.withObject("categoryList", filterOptionList)
                            .withObject(
                                    "KEYWORD_SOURCE",
                                    KeywordSource(38, sort)
                            )
                            .to("/activity/SearchResult")
                }
            }
        }
    }

    override fun onBindData(data: SubCategoryVO?) {
        ImageLoader.load(pic, data?.picture)
        name.text = data?.name ?: ""
        data?.run {
            // The nested runs mean a null item or a null redPill binds no tracking data at all.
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
