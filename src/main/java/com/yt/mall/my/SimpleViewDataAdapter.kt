/*
 * Feeds a RecyclerView grid of profile items using two view types. Ordinary cells are sized to a
 * fifth or a quarter of the screen width. When the row is an artifact row and its last item has a
 * usable templateName, that last item becomes a resource banner spanning the whole row. The span
 * lookup is installed in onAttachedToRecyclerView, and it uses the same showSourceBanner test as
 * getItemViewType, so the banner's type and width always agree. Badge counts merged in through
 * updateBadgeViewNumber are read at bind time, and each bound cell gets trace data and a click
 * listener that reports its position.
 */
package com.yt.mall.my

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.view.FunctionItemView
import com.yt.custom.view.badgeview.DisplayUtil
import com.yt.mall.my.response.MyProfileViewData.MyProfileViewItem
import com.yt.utils.image.MakeImageUtil
import com.yt.utils.isNotUseless
import com.yt.utils.isUseless

/**
 * A null datas list behaves like an empty one, because getItemCount returns 0. isArtifactRow
 * chooses five columns instead of four and allows the banner.
 */
class SimpleViewDataAdapter(
    private val datas: List<MyProfileViewItem>?,
    private val context: Context,
    private val isArtifactRow: Boolean,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps bubbleKey values to badge counts. Entries are only added or overwritten, never removed.
     */
    private val badgeViewNumber = HashMap<String, Int>()

    /**
     * The layout resource id doubles as the view-type int, so onCreateViewHolder can inflate
     * viewType directly. It differs from the default type 0 that super.getItemViewType returns.
     */
    private val TYPE_SOURCE_BANNER  = R.layout.view_item_resource

    /**
     * Merges into the existing counts and then rebinds every item. For example, existing {"a":1}
     * plus {"b":2} keeps both keys, and passing {"a":3} replaces a's count.
     */
    fun updateBadgeViewNumber(numbers: Map<String, Int>) {
        badgeViewNumber.putAll(numbers)
        notifyDataSetChanged()
    }

    /**
     * Only the last item is checked, so at most one banner exists per row.
     */
    private fun showSourceBanner(): Boolean {
        if (isArtifactRow) {
            datas?.lastOrNull()?.let {
                if (it.templateName.isNotUseless()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val screenWidth = ScreenUtils.getScreenWidth(parent.context)
        // Integer division drops the remainder. For example, a width of 1080 px gives 216 per cell
        // in an artifact row and 270 otherwise.
        val itemWidth = if (isArtifactRow) screenWidth / 5 else screenWidth / 4
        if (viewType == TYPE_SOURCE_BANNER) {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            // The banner is returned before the width is applied, so its width comes from its
            // layout and the full-row span.
            return  SourceBannerViewHolder(view)
        }
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_my_item, parent, false)
        // The cast assumes the parent uses GridLayoutManager; any other manager's params throw
        // ClassCastException here.
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        lp.width = itemWidth
        view.layoutParams = lp

        val holder = SimpleViewDataViewHolder(view)

        // Passes the computed cell width plus 12dp converted to pixels. These values are set once
        // per holder, not on every bind.
        holder.itemView.findViewById<FunctionItemView>(R.id.item_profile_fiv)
            ?.setIconContainerPadding(
                parent.context,
                itemWidth.toFloat(), DisplayUtil.dp2px(parent.context, 12f).toFloat()
            )
        holder.itemView.findViewById<FunctionItemView>(R.id.item_profile_fiv)
            ?.setBadgeGravityOffset(16f, 6f)
        holder.itemView.findViewById<FunctionItemView>(R.id.item_profile_fiv)
            ?.setItemIconSize(DisplayUtil.dp2px(parent.context, 22f))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The guard also ensures datas is non-null before the !! below, since a null list yields a
        // size of 0.
        if (position < (datas?.size ?: 0)) {
            val item = datas!![position]
            if(getItemViewType(position) == TYPE_SOURCE_BANNER) {
                (holder as? SourceBannerViewHolder)?.setItem(item)
                // Trace pairs are bound for the banner only when redPill is present; otherwise the
                // banner's view gets none here.
                item.redPill?.let {
                    val pairs = DataPairs.getInstance()
                    pairs.eventId(it.utrp)
                    pairs.eventName(it.uttl)
                    pairs.eventType(it.utp)
                    pairs.extendFields(it.extendFields)
                    TraceCarrier.bindDataPairs(holder.itemView, pairs)
                }
            } else {
                // Every non-banner type is created as SimpleViewDataViewHolder, so this cast
                // matches onCreateViewHolder.
                val itemView = (holder as SimpleViewDataViewHolder).itemView
                // Records which item this recycled holder now shows, so the asynchronous badge
                // load below can tell whether its result is stale.
                holder.boundItem = item
                val view =
                    itemView.findViewById<FunctionItemView>(R.id.item_profile_fiv)
                //加载Icon
                ImageLoader.loadStringRes(
                    view.iconView,
                    item.iconUrl
                )

                //图标角标设置
                view.setBadgeText("")
                view.setBadgeNumber(0)

                //设置title标签
                view.setTag(item.linkUrl)
                view.setTag(R.id.zalrerio_adapter_tag, item.eventId)
                view.setTag(R.id.titleDesc, item.title)

                view.setItemLabel(item.title)
                view.setItemViceLabel(item.subTitle)
                // This colour applies to the badge text, not the title. A titleRGB that
                // Color.parseColor cannot read throws IllegalArgumentException.
                if (TextUtils.isEmpty(item.titleRGB)) {
                    view.setBadgeTextColor(Color.WHITE)
                } else {
                    view.setBadgeTextColor(Color.parseColor(item.titleRGB))
                }

                //图标设置
                if (!TextUtils.isEmpty(item.bubbleType)) {
                    //动态角标
                    if ("2" == item.bubbleType && !TextUtils.isEmpty(item.bubbleUrl)) {
                        ImageLoader.loadTargetDrawable(
                            view.context,
                            item.bubbleUrl,
                            object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    // If the holder was rebound to another item before the image
                                    // arrived, the result is dropped.
                                    if (holder.boundItem !== item) return
                                    view.setBadgeBackground(resource)
                                    // An empty exBubbleText is replaced by two spaces, so the
                                    // badge still gets non-empty text.
                                    view.setBadgeText(if (TextUtils.isEmpty(item.exBubbleText)) "  " else item.exBubbleText)
                                }
                            }
                        )
                        //静态角标
                    } else if (badgeViewNumber[item.bubbleKey] != null) {
                        val context = view.context
                        view.setBadgeBackground(
                            context.resources.getDrawable(
                                R.drawable.profile_shape_hollow_circle
                            )
                        )
                        // The enclosing check already found the key, so the fallback 0 only
                        // satisfies the nullable lookup.
                        val integer = badgeViewNumber[item.bubbleKey] ?: 0
                        view.setBadgeNumber(integer)
                    }
                    view.setBadgeViewVisibility(View.VISIBLE)
                } else {
                    view.setBadgeViewVisibility(View.GONE)
                }
                val pairs = DataPairs.getInstance()
                pairs.eventName(item.title)
                pairs.eventId(item.eventId)
                // Every ordinary cell is traced with event type "1", while banner cells take their
                // type from redPill.
                pairs.eventType("1")
                TraceCarrier.bindDataPairs(holder.itemView, pairs)
            }

            // The position is captured at bind time, and mListener is read at click time, so a
            // listener set after binding still receives clicks.
            holder.itemView.setOnClickListener(View.OnClickListener { view ->
                PluginAgent.onClick(view)
                if (mListener != null) {
                    mListener!!.onItemClick(position)
                }
            })
        }
    }

    private fun setGridHeaderFooter(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager is GridLayoutManager) {
            val manager = layoutManager
            // The banner takes all spanCount columns and every other cell takes one. For example,
            // with spanCount 5 and six items, the first five fill row one and the banner fills row
            // two.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == itemCount - 1 && showSourceBanner()) manager.spanCount else 1
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        setGridHeaderFooter(recyclerView.layoutManager)
    }


    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    /**
     * Non-banner positions return the default type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1 && showSourceBanner()) {
            TYPE_SOURCE_BANNER
        } else {
            super.getItemViewType(position)
        }
    }

    inner class SimpleViewDataViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var boundItem: MyProfileViewItem? = null
    }

    inner class SourceBannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Child views are looked up once, when the holder is created.
         */
        var img : ImageView = itemView.findViewById(R.id.resource_item_img)
        var itemTitle : TextView = itemView.findViewById(R.id.resource_item_title)
        var price : TextView = itemView.findViewById(R.id.resource_item_price)
        var priceLL : View = itemView.findViewById(R.id.resource_item_price_ll)
        var stores : TextView = itemView.findViewById(R.id.resource_item_stores)
        var orders : TextView = itemView.findViewById(R.id.resource_item_orders)
        var ordersLL : View  = itemView.findViewById(R.id.resource_item_orders_ll)
        var avatar1 : ImageView  = itemView.findViewById(R.id.avatar1)
        var avatar2 : ImageView  = itemView.findViewById(R.id.avatar2)
        var avatar3 : ImageView  = itemView.findViewById(R.id.avatar3)
        var mItem: MyProfileViewItem? = null
        /**
         * Keeps the item and renders it straight away; there is no separate bind step.
         */
        fun setItem(item : MyProfileViewItem) {
            mItem = item
            render()
        }

        private fun render() {
            mItem?.let {
                // runCatching swallows any exception during rendering, such as a parse or !!
                // failure, and leaves the views partly updated.
                kotlin.runCatching {
                    if(it.itemMainImg.isNotUseless()) {
                        ImageLoader.loadStringRes(img, MakeImageUtil.convertWebp(it.itemMainImg, ""))
                    }
                    // A non-empty playType is prefixed to templateName and given a rounded
                    // background over its own characters. For example, playType "AB" and
                    // templateName "X" give "ABX" with the span covering 0..2.
                    itemTitle.setText(
                      if (it.playType.isNullOrEmpty()) it.templateName else (SpannableString(it.playType + it.templateName).let { content ->
                          content.setSpan(
                              YTRoundBackgroundSpan(
                                  context,
                                  1,
                                  Color.parseColor("#FA3246"),
                                  Color.parseColor("#FA3246"),
                                  11,
                                  2
                              ), 0, it.playType!!.length, SPAN_INCLUSIVE_INCLUSIVE
                          )
                          content
                          })

                    )
                    // The price is prefixed with a currency sign, and the 0.7 relative size
                    // applies only to that first character.
                    if (it.lowPrice.isNullOrEmpty()) {
                        priceLL.visibility = View.GONE
                    } else {
                        priceLL.visibility = View.VISIBLE

                        price.setText(
                              SpannableString("￥" + it.lowPrice).let {
                                  content ->
                                  content.setSpan(RelativeSizeSpan(0.7f), 0, 1, SPAN_INCLUSIVE_INCLUSIVE)
                                  content
                              }
                        )
                    }

                    // Only indices 0, 1 and 2 are used, so any images after the third are ignored;
                    // this block only ever makes avatars visible.
                    it.headImgs?.let {
                        imgList ->
                        imgList.forEachIndexed { index, img ->
                            when(index) {
                                0 -> {
                                    avatar1.visibility = View.VISIBLE
                                    ImageLoader.loadStringRes(avatar1, MakeImageUtil.convertWebp(img, ""))
                                }
                                1-> {
                                    avatar2.visibility = View.VISIBLE
                                    ImageLoader.loadStringRes(avatar2, MakeImageUtil.convertWebp(img, ""))
                                }
                                2 -> {
                                    avatar3.visibility = View.VISIBLE
                                    ImageLoader.loadStringRes(avatar3, MakeImageUtil.convertWebp(img, ""))
                                }
                            }
                        }
                    }
                    // Highlights exactly the useNum digits. For example, "12" yields "12 家门店使用"
                    // with its first two characters coloured.
                    if (it.useNum.isUseless()) {
                        stores.visibility = View.GONE
                    } else {
                        stores.visibility = View.VISIBLE

                        stores.text = SpannableString(it.useNum + " 家门店使用").let {content ->
                            content.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FF6600")),
                                0,
                                it.useNum.length,
                                SPAN_INCLUSIVE_INCLUSIVE
                            )
                            content
                        }
                    }

                    // Unlike the stores text, the orders count hides its whole container when
                    // empty.
                    if (it.joinNum.isUseless()) {
                        ordersLL.visibility = View.GONE
                    } else {
                        ordersLL.visibility = View.VISIBLE

                        orders.text = SpannableString(it.joinNum +" 人报名").let {content ->
                            content.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FF6600")),
                                0,
                                it.joinNum.length,
                                SPAN_INCLUSIVE_INCLUSIVE
                            )
                            content
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    private var mListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * Receives the adapter position captured when the clicked item was last bound.
         */
        fun onItemClick(position: Int)
    }
}
