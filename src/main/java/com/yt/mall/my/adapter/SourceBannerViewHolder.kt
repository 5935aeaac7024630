/*
 * Shows one profile list item as a full-width card with a main image, a title with an optional
 * highlighted prefix, a price, up to three avatars, store and sign-up counts, and tracking data,
 * and opens the item's link when tapped. onBindData stores the item in mItem and then calls
 * render, which fills every view from it. The click listener set in initView reads mItem at tap
 * time rather than capturing an item, so it follows whichever item was bound last.
 */
package com.yt.mall.my.adapter

import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.my.R
import com.yt.mall.my.response.MyProfileViewData
import com.yt.utils.RecyclerViews
import com.yt.utils.isNotUseless
import com.yt.utils.isUseless
import com.yt.utils.image.MakeImageUtil

class SourceBannerViewHolder(itemView: View) :
    BaseViewHolder<MyProfileViewData.MyProfileViewItem?>(itemView) {
    /**
     * Looked up once at construction and again in initView, so each view field is usable before
     * and after initView runs.
     */
    var img: ImageView = itemView.findViewById(R.id.resource_item_img)
    var itemTitle: TextView = itemView.findViewById(R.id.resource_item_title)
    var price: TextView = itemView.findViewById(R.id.resource_item_price)
    var priceLL: View = itemView.findViewById(R.id.resource_item_price_ll)
    var stores: TextView = itemView.findViewById(R.id.resource_item_stores)
    var orders: TextView = itemView.findViewById(R.id.resource_item_orders)
    var ordersLL: View = itemView.findViewById(R.id.resource_item_orders_ll)
    var avatar1: ImageView = itemView.findViewById(R.id.avatar1)
    var avatar2: ImageView = itemView.findViewById(R.id.avatar2)
    var avatar3: ImageView = itemView.findViewById(R.id.avatar3)

    override fun initView() {
        img = itemView.findViewById(R.id.resource_item_img)
        itemTitle = itemView.findViewById(R.id.resource_item_title)
        price = itemView.findViewById(R.id.resource_item_price)
        priceLL = itemView.findViewById(R.id.resource_item_price_ll)
        stores = itemView.findViewById(R.id.resource_item_stores)
        orders = itemView.findViewById(R.id.resource_item_orders)
        ordersLL = itemView.findViewById(R.id.resource_item_orders_ll)
        avatar1 = itemView.findViewById(R.id.avatar1)
        avatar2 = itemView.findViewById(R.id.avatar2)
        avatar3 = itemView.findViewById(R.id.avatar3)
        // PluginAgent.onClick is called first, so the tap is reported even when there is no link
        // to open.
        itemView.setOnClickListener{
            PluginAgent.onClick(it)
            val item = mItem
            var linkUrl = item?.linkUrl
            // An empty link is treated the same as a missing one, so Uri.parse and dispatch only
            // ever see a non-empty string.
            if (linkUrl?.isEmpty() == true) linkUrl = null
            if (linkUrl != null) {
                Dispatcher.instance.dispatch(
                    itemView.context,
                    Uri.parse(linkUrl)
                )

            }
        }
    }

    /**
     * Holds the last bound item, possibly null; both render and the click listener read it.
     */
    var mItem: MyProfileViewData.MyProfileViewItem? = null

    init {
        // Marks the item as spanning the full width of the list, once per holder.
        RecyclerViews.setFullSpan(itemView)
    }

    override fun onBindData(data: MyProfileViewData.MyProfileViewItem?) {
        mItem = data
        render()
    }

    private fun render() {
        // Nothing is changed when the bound item is null, so the views keep whatever the previous
        // item left in them.
        val item = mItem ?: return
        // If a step throws, the steps before it stay applied and the rest are skipped.
        try {
            if (item.itemMainImg.isNotUseless()) {
                ImageLoader.loadStringRes(img, MakeImageUtil.convertWebp(item.itemMainImg, ""))
            }
            // With a non-empty playType, the title is playType followed by templateName, and the
            // rounded background covers only the playType part; for example, a 2-character
            // playType gets indices 0 to 2. A null or empty playType shows templateName alone.
            itemTitle.text =
                item.playType?.takeIf { it.isNotEmpty() }?.let {
                    SpannableString(item.playType + item.templateName).apply {
                        setSpan(
                            YTRoundBackgroundSpan(
                                context,
                                1,
                                Color.parseColor("#FA3246"),
                                Color.parseColor("#FA3246"),
                                11,
                                2
                            ), 0, item.playType.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                } ?: item.templateName
            // A null or empty lowPrice hides the whole price row. Otherwise "9.9" becomes "￥9.9",
            // with only the leading ￥ drawn at 70% size.
            item.lowPrice?.takeIf { it.isNotEmpty() }?.let {
                priceLL.visibility = View.VISIBLE
                price.text =
                    SpannableString("￥" + item.lowPrice)
                        .apply {
                            setSpan(RelativeSizeSpan(0.7f), 0, "￥".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
            } ?: run {
                priceLL.visibility = View.GONE
            }
            // All three avatars are hidden first, so a reused holder never shows avatars left over
            // from an item with more images.
            avatar1.visibility = View.GONE
            avatar2.visibility = View.GONE
            avatar3.visibility = View.GONE
            // Only indices 0 to 2 fill avatar1 to avatar3; a list of 5 images shows the first
            // three and skips the rest. A null list leaves all three avatars hidden.
            item.headImgs?.forEachIndexed { i, iimg ->
                when(i){
                0->{
                    avatar1.visibility = View.VISIBLE
                    ImageLoader.loadStringRes(avatar1, MakeImageUtil.convertWebp(iimg, ""))
                }
                1->{
                    avatar2.visibility = View.VISIBLE
                    ImageLoader.loadStringRes(avatar2, MakeImageUtil.convertWebp(iimg, ""))

                }
                2->{
                    avatar3.visibility = View.VISIBLE
                    ImageLoader.loadStringRes(avatar3, MakeImageUtil.convertWebp(iimg, ""))
                }
                else -> return@forEachIndexed
                }
            }
            // For useNum "12", the text reads "12 家门店使用" and only its first 2 characters, the
            // number, are colored.
            if (item.useNum.isUseless()) {
                stores.visibility = View.GONE
            } else {
                stores.visibility = View.VISIBLE
                stores.text = SpannableString(item.useNum + " 家门店使用").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF6600")), 0,
                        item.useNum.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Same pattern as the store count: joinNum colors only its own leading digits, and
            // when it is hidden the whole orders row is hidden.
            if (item.joinNum.isUseless()) {
                ordersLL.visibility = View.GONE
            } else {
                ordersLL.visibility = View.VISIBLE
                orders.text = SpannableString(item.joinNum + " 人报名").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF6600")), 0,
                        item.joinNum.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // When redPill is present, its fields are copied into the DataPairs instance, which is
            // then bound to itemView for tracing. When it is null, nothing new is bound.
            item.redPill?.let { redPill ->
                DataPairs.getInstance().apply {
                    eventId(redPill.utrp)
                    eventName(redPill.uttl)
                    eventType(redPill.utp)
                    extendFields(redPill.extendFields)
                }.also { TraceCarrier.bindDataPairs(itemView, it) }
            }
        } catch (throwable: Throwable) {
            // rendering failures are ignored
        }
    }
}
