/*
 * Renders a brand banner in search results with an avatar, a brand name and an activity image. On
 * bind it attaches redPill tracking data when present. A click hands the banner url to
 * SchemeUrlHandler: urls starting with "hipacapp" go through unchanged, and any other url is
 * wrapped in an h5Go link as its go parameter.
 */
package com.zalrerio.search.adapter

import android.net.Uri
import android.widget.TextView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.search.R
import com.zalrerio.search.SearchBannerBrand
import com.zalrerio.search.databinding.SearchLayoutTopBrandBinding
import com.zalrerio.search.widget.AutoHeightImageView
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.CircleImageView

class SearchBannerBrandHolder(viewBind: SearchLayoutTopBrandBinding)
    : BindingViewHolder<SearchBannerBrand, SearchLayoutTopBrandBinding>(viewBind) {

    private val mIvBrandAvatar by lazy { itemView.findViewById<CircleImageView>(R.id.search_iv_brand_avatar) }
    private val mTvBrandName by lazy { itemView.findViewById<TextView>(R.id.search_tv_brand_name) }
    private val mIvBrandImg by lazy { itemView.findViewById<AutoHeightImageView>(R.id.search_iv_brand_activity_image) }

    override fun initView() {
        itemView.click {
            // A null data makes the click dispatch nothing.
            data?.let { bannerBrand ->
                val url = bannerBrand.url
                if (url.startsWith("hipacapp")) {
                    SchemeUrlHandler.getInstance().dispatch(this.context, Uri.parse(url))
                } else {
                    SchemeUrlHandler.getInstance().dispatch(this.context, Uri.parse("${"hipacapp://h5Go?go="}${url}"))
                }
            }
            Nullable(data)
        }
     }

    override fun onBindData(data: SearchBannerBrand?) {
        // Tracking is bound only when redPill is present, and the redPill's hashCode serves as the
        // unique id.
        data?.redPill?.let {
            TraceCarrier.bindDataPairs(itemView, DataPairs.getInstance()
                    .eventName(it.uttl)
                    .eventId(it.utrp)
                    .eventType(it.utp)
                    .extendFields(it.extendFields)
                    .needAreaExpose(it.needAreaExpose())
                    .dataUniqueId(it.hashCode().toString())
            )
        }

        ImageLoader.loadStringRes(mIvBrandAvatar, data?.brandImage)
        // Only the activity image goes through MakeImageUtil.convertWebp, with an empty second
        // argument. The avatar is loaded from brandImage directly.
        ImageLoader.load(mIvBrandImg, MakeImageUtil.convertWebp(data?.activityImage, ""))
        mTvBrandName.text = data?.activityName

    }
}
