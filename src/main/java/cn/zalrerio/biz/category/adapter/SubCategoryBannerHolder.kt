/*
 * Shows a category banner image and makes it tappable. Binding loads imgUrl into the banner view
 * and, when the item has a redPill, attaches that redPill's tracking fields to itemView through
 * TraceCarrier. A click converts a non-empty linkUrl to a Uri and hands it to Dispatcher.
 */
package cn.zalrerio.biz.category.adapter

import android.view.View
import cn.zalrerio.biz.category.R
import cn.zalrerio.biz.category.model.CategoryBannerVO
import cn.zalrerio.biz.category.widget.CategoryBanner
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.toUri
import com.yt.mall.base.dispatcher.Dispatcher

class SubCategoryBannerHolder(view: View) : BaseViewHolder<CategoryBannerVO>(view) {

    private val pic: CategoryBanner by lazy {
        itemView.findViewById<CategoryBanner>(R.id.subCategoryBanner)
    }

    override fun initView() {
        itemView.setOnClickListener {
            data?.linkUrl?.run {
                // A null linkUrl is already stopped by the safe call above; this check also drops
                // an empty string before toUri runs.
                if (isNullOrEmpty()) return@setOnClickListener
                toUri().run {
                    Dispatcher.instance.dispatch(context, this)
                }

            }
        }
    }

    override fun onBindData(data: CategoryBannerVO?) {
        ImageLoader.load(pic, data?.imgUrl)
        data?.redPill?.run {
            // attach exposure tracking data to the item view
            val pairs = DataPairs.getInstance()
            pairs.eventName(uttl)
            pairs.eventId(utrp)
            pairs.eventType(utp)
            pairs.extendFields(extendFields)
            pairs.needAreaExpose(needAreaExpose())
            // Inside run this is the redPill, so the unique id is the redPill object's hashCode as
            // text, not a field of the banner.
            pairs.dataUniqueId(hashCode().toString())
            TraceCarrier.bindDataPairs(itemView, pairs)
        }

    }

}
