/*
 * Binds a store banner row in the search results: a round avatar, the activity name, an optional
 * coupon line and an activity image, with the whole row tappable. initView sets up the click
 * handler once. That handler reads `data` when the tap happens, so it always acts on whatever
 * onBindData bound last. onBindData also attaches tracking pairs to the item view, but only when
 * the banner carries a redPill. Each view is looked up lazily on its first access.
 */
package com.zalrerio.search.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.search.R
import com.zalrerio.search.SearchBannerStore
import com.zalrerio.search.databinding.SearchLayoutTopShopBinding
import com.zalrerio.search.widget.AutoHeightImageView
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.CircleImageView

class SearchBannerStoreHolder(binding: SearchLayoutTopShopBinding) : BindingViewHolder<SearchBannerStore, SearchLayoutTopShopBinding>(binding) {

    private val mIvShopAvatar: CircleImageView by lazy {
        itemView.findViewById<CircleImageView>(R.id.search_iv_shop_avatar)
    }
    private val mTvShopName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.search_tv_shop_name)
    }
    private val mTvLuckyMsg: TextView by lazy {
        itemView.findViewById<TextView>(R.id.search_tv_shop_discount_msg)
    }
    private val mIvShopImg: AutoHeightImageView by lazy {
        itemView.findViewById<AutoHeightImageView>(R.id.search_iv_shop_activity_image)
    }

    override fun initView() {
        itemView.click {
            data?.run {
                // The check is a plain case-sensitive prefix test. A URL that already uses the app
                // scheme is parsed and dispatched as it is. Anything else, such as an https link,
                // falls through to the wrapping branch below.
                if (url.startsWith("hipacapp")) {
                    SchemeUrlHandler.getInstance().dispatch(
                        it.context,
                        Uri.parse(url)
                    )
                } else {
                    // Links outside the app scheme are opened through the H5 route
                    SchemeUrlHandler.getInstance().dispatch(
                        it.context,
                        Uri.parse("hipacapp://h5Go?go=$url")
                    )
                }
            }
        }
    }

    override fun onBindData(data: SearchBannerStore?) {
        // Tracking is bound only when redPill is non-null. Inside `run`, `hashCode()` resolves to
        // the redPill's own hash, so that hash becomes the unique id for exposure tracking.
        data?.redPill?.run {
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName(uttl)
                .eventId(utrp)
                .eventType(utp)
                .extendFields(extendFields)
                .needAreaExpose(needAreaExpose())
                .dataUniqueId(hashCode().toString())
            TraceCarrier.bindDataPairs(itemView, dataPairs)
        }
        // Both image loads run even when `data` is null, so the loader receives null sources in
        // that case.
        ImageLoader.loadStringRes(
            mIvShopAvatar,
            data?.brandImage
        )
        ImageLoader.load(
            mIvShopImg,
            MakeImageUtil.convertWebp(
                data?.activityImage,
                ""
            )
        )
        mTvShopName.text = data?.activityName
        // Both branches set the visibility because the holder is recycled. A null or empty
        // couponStr uses GONE, so the row collapses instead of leaving a blank line.
        if (!TextUtils.isEmpty(data?.couponStr)) {
            mTvLuckyMsg.text = data?.couponStr
            mTvLuckyMsg.visibility = View.VISIBLE
        } else {
            mTvLuckyMsg.visibility = View.GONE
        }
    }

}
