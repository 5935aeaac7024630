/*
 * Feeds a RecyclerView with a mixed list that holds one recent-brands row, shop brand rows, or a
 * single empty placeholder. setItems rebuilds the backing list. The recent-brands list goes first
 * as one element and shop brands follow. The placeholder is added only when both are absent.
 * addItems appends more brands later. getItemViewType picks a row type by inspecting each element,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the element to its
 * holder. The holders are inner classes and read adapter state (join URL, recent-row flag,
 * empty-click listener) when they bind or are clicked.
 */
package com.yt.mall.brandb

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.brandb.model.BTypeBrand
import com.yt.mall.brandb.model.ShopBTypeBrand
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.widgets.CircleImageView

class ShopBTypeBrandAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_EMPTY = 0
        private const val TYPE_BRAND = 1
        private const val TYPE_RECENT = 2
    }

    // Placeholder item shown when there is nothing to list
    private val mEmptyBrand = Any()

    /**
     * Holds three kinds of element: the List<BTypeBrand> of recent brands, ShopBTypeBrand entries,
     * or mEmptyBrand; getItemViewType tells them apart by identity and runtime type.
     */
    private val mItems = ArrayList<Any>()
    /**
     * True only while mItems[0] is the recent-brands row; ItemView reads it to shift reported
     * positions.
     */
    private var hasLastAuditPass = false
    /**
     * Kept only when the recent row is shown and reset on every setItems call, so an earlier URL
     * never outlives its row.
     */
    private var mBrandJoinJumpUrl: String? = null

    /**
     * Example: 2 recent brands and 5 shop brands give 6 items, with index 0 the recent list and
     * indexes 1 to 5 the brands; both null or empty give just the placeholder.
     */
    fun setItems(brandJoinJumpUrl: String?, lastAuditPassBrands: List<BTypeBrand>?, shopBrands: List<ShopBTypeBrand>?) {
        mItems.clear()
        hasLastAuditPass = false
        mBrandJoinJumpUrl = null
        if (lastAuditPassBrands?.isNotEmpty() == true) {
            hasLastAuditPass = true
            mBrandJoinJumpUrl = brandJoinJumpUrl
            // The whole list is added as a single element, so it occupies one row.
            mItems.add(lastAuditPassBrands)
        }
        if (shopBrands?.isNotEmpty() == true) {
            mItems.addAll(shopBrands)
        }
        if (mItems.isEmpty()) {
            mItems.add(mEmptyBrand)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends after whatever setItems left in place and leaves the flags unchanged; a null list
     * adds nothing but still triggers a full refresh.
     */
    fun addItems(items: List<ShopBTypeBrand>?) {
        items?.let { mItems.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.brandb_empty_shop_view, parent, false)
                holder = EmptyView(view)
            }
            TYPE_RECENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.brandb_joined_recent_item, parent, false)
                holder = RecentItemView(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.brandb_joined_item, parent, false)
                holder = ItemView(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // EmptyView needs no binding; its only behaviour is the click set up in its init.
        when (holder) {
            is ItemView -> {
                holder.setItem(mItems[position] as? ShopBTypeBrand, position)
            }
            is RecentItemView -> {
                // The safe cast yields null for a non-list element, which setRecentData treats as
                // empty.
                holder.setRecentData(mItems[position] as? List<BTypeBrand?>)
            }
        }
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = mItems[position]
        return when {
            // Compared by reference, since the placeholder is a bare Any that no data item can be
            // identical to.
            item === mEmptyBrand -> {
                TYPE_EMPTY
            }
            // Checked as List<*> because the element type is erased at runtime.
            item is List<*> -> {
                TYPE_RECENT
            }
            else -> {
                TYPE_BRAND
            }
        }
    }

    private var mEmptyClickListener: EmptyClickListener? = null

    fun setEmptyClickListener(listener: EmptyClickListener?) {
        this.mEmptyClickListener = listener
    }

    inner class EmptyView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener field is read at click time, so a listener set after the holder is
            // created still takes effect.
            itemView.findViewById<TextView>(R.id.tv_reload).setOnClickListener {
                PluginAgent.onClick(it)
                mEmptyClickListener?.click()
            }
        }

    }

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val vIvLogo = itemView.findViewById<CircleImageView>(R.id.iv_brand_logo)
        private val vTvName = itemView.findViewById<TextView>(R.id.tv_brand_name)
        private val vTvTransactionAmount = itemView.findViewById<TextView>(R.id.tv_transaction_amount)

        /**
         * Replaced on each bind, so the click handler from init acts on the brand currently shown
         * despite view recycling.
         */
        var mItem: ShopBTypeBrand? = null
        var mPosition = 0

        init {
            itemView.findViewById<YTRoundRelativeLayout>(R.id.v_item)
                    .setOnClickListener {
                        PluginAgent.onClick(it)
                        // Clicks do nothing without a link; otherwise a statistics point with the
                        // brand id and position is saved before the link is dispatched.
                        if(!mItem?.brandLinkUrl.isNullOrEmpty()) {
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("brand_id", mItem?.brandId)
                            jsonObject.addProperty("position", mPosition)
                            RedpilStatisticsHandler.saveStatisticsPoint("已加盟品牌列表品牌点击", "1", "6.0.0.0.0", "6.11.1.3.1", jsonObject.toString())
                            Dispatcher.instance.dispatch(itemView.context, Uri.parse(mItem?.brandLinkUrl))
                        }
                    }
        }

        fun setItem(item: ShopBTypeBrand?, position: Int) {
            mItem = item
            // With the recent row at adapter index 0, subtracting one makes the first shop brand
            // report 0; for example adapter position 3 reports 2.
            this.mPosition = if (hasLastAuditPass) {
                position - 1
            } else {
                position
            }
            render()
        }

        private fun render() {
            mItem?.let {
                ImageLoader.loadStringRes(vIvLogo, it.brandPicture)
                vTvName.text = it.brandName
                vTvTransactionAmount.text = it.thisMonthGmvStr
            }
        }

    }

    /**
     * Fills up to three fixed slots from the recent-brands list; a tap anywhere on the row opens
     * the join URL when one is set.
     */
    inner class RecentItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val vBrand1 = itemView.findViewById<View>(R.id.view_brand1)
        private val cIvLogo1 = itemView.findViewById<CircleImageView>(R.id.iv_brand_logo1)
        private val tvBranName1 = itemView.findViewById<TextView>(R.id.tv_brand_name1)
        private val vBrand2 = itemView.findViewById<View>(R.id.view_brand2)
        private val cIvLogo2 = itemView.findViewById<CircleImageView>(R.id.iv_brand_logo2)
        private val tvBranName2 = itemView.findViewById<TextView>(R.id.tv_brand_name2)
        private val vBrand3 = itemView.findViewById<View>(R.id.view_brand3)
        private val cIvLogo3 = itemView.findViewById<CircleImageView>(R.id.iv_brand_logo3)
        private val tvBranName3 = itemView.findViewById<TextView>(R.id.tv_brand_name3)

        init {
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                if (!mBrandJoinJumpUrl.isNullOrEmpty()) {
                    Dispatcher.instance.dispatch(itemView.context, Uri.parse(mBrandJoinJumpUrl))
                }
            }
        }

        fun setRecentData(brands: List<BTypeBrand?>?) {
            // All slots are hidden first because a recycled holder may still show brands from an
            // earlier bind.
            vBrand1.visibility = View.INVISIBLE
            vBrand2.visibility = View.INVISIBLE
            vBrand3.visibility = View.INVISIBLE
            if (brands.isNullOrEmpty()) {
                return
            }
            // Only the first three brands are shown
            for ((i, item) in brands.withIndex()) {
                // A null entry leaves its slot hidden while later entries still fill their own
                // slots by index.
                if (item != null) {
                    when (i) {
                        0 -> {
                            ImageLoader.loadStringRes(cIvLogo1, item.brandPicture)
                            tvBranName1.text = item.brandName
                            vBrand1.visibility = View.VISIBLE
                        }
                        1 -> {
                            ImageLoader.loadStringRes(cIvLogo2, item.brandPicture)
                            tvBranName2.text = item.brandName
                            vBrand2.visibility = View.VISIBLE
                        }
                        2 -> {
                            ImageLoader.loadStringRes(cIvLogo3, item.brandPicture)
                            tvBranName3.text = item.brandName
                            vBrand3.visibility = View.VISIBLE
                        }
                    }
                }
                // The loop ends after index 2 even when that entry was null, since no fourth slot
                // exists.
                if (i == 2) {
                    break
                }
            }
        }

    }

    /**
     * Implemented by the host to react to a tap on the reload text in the empty view.
     */
    interface EmptyClickListener {
        fun click()
    }

}
