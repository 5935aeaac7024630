/*
 * Shows a list of qualification entries, each with its name, an icon that is visible only for
 * picture entries, and a button that shares the entry's url. setItems replaces the backing list
 * and triggers a full rebind. onBindViewHolder hands each item to its ViewHolder, which stores it
 * in mItem, so the click listeners registered once in init act on whichever item is bound at click
 * time. Both clicks record a tracking event before opening the image preview or starting a share.
 */
package com.yt.mall.order.qualification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.mall.order.R
import com.yt.mall.order.model.Qualification
import com.yt.mall.share.ShareEntry
import com.yt.mall.share.utils.ShareUtil
import com.yt.mall.third.ShareActionListener
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.order_qualification_sub_item.view.*

class QualificationSubAdapter : RecyclerView.Adapter<QualificationSubAdapter.ViewHolder>() {

    // The adapter owns this list; setItems copies into it instead of keeping the caller's list, so
    // later changes to that list are not shown until setItems is called again.
    private var mItems: MutableList<Qualification.Item> = mutableListOf()

    // A null or empty argument leaves the adapter empty, and notifyDataSetChanged runs in every
    // case so stale rows are dropped.
    fun setItems(items: List<Qualification.Item>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_qualification_sub_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the item from the last setItem call. While it is null, neither click handler does
         * anything: the icon handler needs a url and the button handler returns early.
         */
        private var mItem: Qualification.Item? = null

        /**
         * The listeners are set once for each holder and read mItem when clicked, so a recycled
         * holder acts on its newly bound item.
         */
        init {
            itemView.vIconImg.setOnClickListener {
                mItem?.url?.let { url ->
                    DataPairs.getInstance().apply {
                        eventName("资质-图片预览")
                        eventId("6.1.106.1.1")
                        eventType("1")
                    }.also {
                        TraceService.onEvent(it)
                    }
                    // The preview screen receives a one-element URL_LIST array built from the
                    // single url.
                    val list = ArrayList<String>()
                    list.add(url)
                    val extra = Bundle()
                    extra.putStringArray("URL_LIST", list.toTypedArray())
                    Nav.from(itemView.context)
                        .withAll(extra)
                        .to("/activity/ImagePreView")
                }
            }

            itemView.vBtnLook.setOnClickListener {
                val url = mItem?.url
                // An empty url stops here just as a missing one does, before the tracking event is
                // sent.
                if (url.isNullOrEmpty()) return@setOnClickListener
                DataPairs.getInstance().apply {
                    eventName("资质-微信查看")
                    eventId("6.1.106.1.2")
                    eventType("1")
                }.also {
                    TraceService.onEvent(it)
                }
                // The picture flag picks the share mode. True shares the url as a network image,
                // and false shares the same url as plain text.
                if (mItem?.picture == true) {
                    val entry = ShareEntry()
                    entry.imageUrl = url
                    entry.platform = 0
                    entry.setShareActionListener(object : ShareActionListener {
                        override fun onCancel() {

                        }

                        override fun onComplete() {

                        }

                        // Only failures are shown to the user; cancel and completion do nothing,
                        // in both share branches.
                        override fun onError(s: String) {
                            ToastUtils.showShortToast("分享失败，请稍后重试")
                        }
                    })
                    ShareUtil.getInstance().shareNetImage(entry)
                } else {
                    val entry = ShareEntry()
                    entry.text = url
                    entry.platform = 0
                    entry.setShareActionListener(object : ShareActionListener {
                        override fun onCancel() {

                        }

                        override fun onComplete() {

                        }

                        override fun onError(s: String) {
                            ToastUtils.showShortToast("分享失败，请稍后重试")
                        }
                    })
                    ShareUtil.getInstance().shareText(entry)
                }
            }
        }

        /**
         * A null item only clears mItem, and the views keep whatever they last showed.
         */
        fun setItem(item: Qualification.Item?) {
            mItem = item
            item?.let {
                itemView.vTvName.text = it.name
                // GONE rather than INVISIBLE, so a row without a picture gives up the icon's
                // space.
                itemView.vIconImg.visibility = if (it.picture) View.VISIBLE else View.GONE
            }
        }
    }
}
