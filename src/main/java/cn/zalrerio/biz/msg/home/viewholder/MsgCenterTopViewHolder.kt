/*
 * Shows a MessageCluster as two parts: a two-column grid of message groups and a strip that flips
 * through scrolling messages one at a time. onBind passes messageGroups to GridAdapter and
 * scrollMessages to FlipperAdapter. Each adapter keeps the list it was given, refreshes
 * everything, and fills its rows through a small holder class. Both adapters share the listener
 * passed to this view holder, so clicks in either area report to it before navigating.
 */
package cn.zalrerio.biz.msg.home.viewholder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.biz.message.R
import cn.zalrerio.biz.msg.home.entity.MessageCluster
import cn.zalrerio.biz.msg.home.entity.MessageItem
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity
import cn.zalrerio.biz.msg.utils.MessageRouteBackup
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.getDp
import com.zalrerio.ktx.setVisible
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener

class MsgCenterTopViewHolder(itemView: View, listener: OnPagingItemClickListener<Any?>?)
    : BasePagingViewHolder<Any, OnPagingItemClickListener<Any?>>(itemView, listener) {

    private val adapter: GridAdapter = GridAdapter(listener)
    private val flipperAdapter = FlipperAdapter(listener)

    private var recyclerView: RecyclerView? = itemView.findViewById(R.id.gridRecyclerView)
    private var flipper: AdapterViewFlipper? = itemView.findViewById(R.id.flipper)
    private var flipperWrap: View? = itemView.findViewById(R.id.flipperWrap)

    init {
        // The span count of 2 lays the message groups out in two columns.
        recyclerView?.layoutManager = GridLayoutManager(itemView.context, 2)
        recyclerView?.adapter = adapter

        // The flipper switches items every 2000 ms. Both animators start with a null target, and
        // the flipper assigns the view being animated. The incoming item slides from 24dp below to
        // its place, and the outgoing item slides to 24dp above, each over 500 ms.
        flipper?.flipInterval = 2000
        flipper?.inAnimation = ObjectAnimator.ofFloat(null, "y", getDp(24), 0f).apply {
            duration = 500
        }
        flipper?.outAnimation = ObjectAnimator.ofFloat(null, "y", 0f, getDp(-24)).apply {
            duration = 500
        }
        flipper?.adapter = flipperAdapter
    }


    override fun onBind(item: Any?, position: Int) {
        // Any other item type returns early, so the views keep whatever was bound before.
        if (item !is MessageCluster)
            return
        adapter.bindData(item.messageGroups)
        val scrollMessages = item.scrollMessages
        // A null or empty scrollMessages list hides the whole flipper wrapper instead of showing
        // an empty strip.
        if (scrollMessages?.isNotEmpty() == true) {
            flipperWrap?.setVisible(true)
            flipperAdapter.bindData(item.scrollMessages)
            flipper?.startFlipping()
        } else {
            flipperWrap?.setVisible(false)
        }
    }


    class GridAdapter(val itemClickListener: OnPagingItemClickListener<Any?>?) :
        RecyclerView.Adapter<GridViewHolder>() {
        private var messageList: List<MessageItem>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            return GridViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.msg_item_msg_center_top_item, parent, false),
                itemClickListener
            )
        }

        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            // The position is always below getItemCount, so get stays in range for the list that
            // was last bound.
            holder.bindData(messageList?.get(position))
        }

        override fun getItemCount(): Int {
            return messageList?.size ?: 0
        }

        /**
         * The list is replaced as a whole and every row is rebound. A null list gives zero rows.
         */
        fun bindData(messageList: List<MessageItem>?) {
            this.messageList = messageList
            notifyDataSetChanged()
        }
    }

    class GridViewHolder(itemView: View, val itemClickListener: OnPagingItemClickListener<Any?>?) :
        RecyclerView.ViewHolder(itemView) {
        private val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
        private val titleTv = itemView.findViewById<TextView>(R.id.titleTv)
        private val descriptionTv = itemView.findViewById<TextView>(R.id.descriptionTv)
        private val unreadTv = itemView.findViewById<TextView>(R.id.unreadTv)

        /**
         * A null item still binds: the text and icon get null values and the badge is hidden.
         */
        fun bindData(messageItem: MessageItem?) {
            ImageLoader.loadRoundImage(iconIv, messageItem?.icon, 64)
            // The badge text is capped. For example, 150 shows "99+" and 7 shows "7". A null count
            // compares as 0.
            unreadTv?.text = if ((messageItem?.unReadCount ?: 0) > 99) {
                "99+"
            } else {
                messageItem?.unReadCount?.toString()
            }
            // The badge is visible only when the count is above zero.
            unreadTv?.setVisible((messageItem?.unReadCount ?: 0) > 0)
            titleTv?.text = messageItem?.title
            descriptionTv?.text = messageItem?.subTitle
            // The redPill fields are attached to the row view as key/value pairs for click
            // tracing.
            TraceCarrier.bindDataPairs(itemView, messageItem?.redPill?.toPairs())

            // The click listener is set again on every bind, so a recycled row acts on the item it
            // currently shows. The listener is always given position 0, whatever the row's real
            // position.
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                itemClickListener?.onItemClicked(0, messageItem, null)
                Nav.from(itemView.context).to(messageItem?.url)
            }
        }
    }


    /**
     * AdapterViewFlipper gets its pages from this BaseAdapter, and only one page is shown at a
     * time.
     */
    class FlipperAdapter(val itemClickListener: OnPagingItemClickListener<Any?>?) : BaseAdapter() {
        private var messageContentList: List<MsgListItemEntity>? = null

        override fun getCount(): Int {
            return messageContentList?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return messageContentList?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val holder: FlipperViewHolder
            var view: View? = convertView
            // A newly inflated view gets a holder stored in its tag. A reused convertView gets its
            // holder back from the tag, so findViewById runs once per view.
            if (convertView == null) {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.msg_item_msg_center_top_marquee, parent, false)
                holder = FlipperViewHolder(view!!, itemClickListener)
                view!!.tag = holder
            } else {
                holder = convertView.tag as FlipperViewHolder
            }
            holder.bindData(messageContentList?.get(position))
            return view
        }

        /**
         * Like GridAdapter.bindData, this swaps in the whole list and refreshes every page.
         */
        fun bindData(messageList: List<MsgListItemEntity>?) {
            this.messageContentList = messageList
            notifyDataSetChanged()
        }
    }

    class FlipperViewHolder(val itemView: View, private val itemClickListener: OnPagingItemClickListener<Any?>?) {
        private val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
        private val titleTv = itemView.findViewById<TextView>(R.id.titleTv)

        fun bindData(messageItem: MsgListItemEntity?) {
            ImageLoader.loadStringRes(iconIv, messageItem?.icon)
            titleTv?.text = messageItem?.intro
            TraceCarrier.bindDataPairs(itemView, messageItem?.redPill?.toPairs())

            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                itemClickListener?.onItemClicked(0, messageItem, null)
                // A non-empty url is navigated to directly. A null item, a null url, or an empty
                // url falls through to routing by business fields.
                if (messageItem != null && messageItem.url?.isNotEmpty() == true) {
                    Nav.from(itemView.context).to(messageItem.url)
                } else {
                    // No URL: fall back to routing by the message's business type
                    MessageRouteBackup.to(
                        itemView.context,
                        messageItem?.outBizType,
                        messageItem?.outBizTypeStr,
                        messageItem?.outBizId,
                        messageItem?.content
                    )
                }
            }
        }
    }
}
