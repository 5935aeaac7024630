/*
 * Binds one profile menu entry to a FunctionItemView. initView looks up the view, sets the badge
 * offset and icon size, and installs one click listener. onBindData runs for each item: it stores
 * the item in mData and redraws the icon, labels, badge and trace data. The click listener reads
 * mData when the click happens, so it acts on whichever item was bound last. Because holders are
 * reused, the badge is cleared on every bind and then filled either from a remote image or from
 * the badgeNumbers map keyed by bubbleKey.
 */
package com.yt.mall.my.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.view.FunctionItemView
import com.yt.custom.view.badgeview.DisplayUtil
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.my.R
import com.yt.mall.my.response.MyProfileViewData
import com.yt.mall.my.userset.FoodBizDialog
import com.yt.utils.Utils

/**
 * badgeNumbers comes from the creator and is only read here; a null map or a missing key leaves
 * the numeric badge empty.
 */
class ProfileMenuItemViewHolder(itemView: View, private val badgeNumbers: Map<String, Int>?) : BaseViewHolder<MyProfileViewData.MyProfileViewItem>(itemView) {
    var functionItemView: FunctionItemView? = null
    private var mData: MyProfileViewData.MyProfileViewItem? = null

    override fun initView() {
        // functionItemView is nullable and every later call uses ?., so if the layout lacks this
        // id the row shows nothing and all badge and label calls are skipped.
        functionItemView = itemView.findViewById(R.id.cardMenuItem)

        val context = itemView.context
        context?.let {
            functionItemView?.setBadgeGravityOffset(16f, 6f)
            functionItemView?.setItemIconSize(DisplayUtil.dp2px(it, 22f))
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PluginAgent.onClick(p0)
                // A null or empty link makes the click do nothing beyond the PluginAgent call. The
                // checks run in order: the IncomeIndex link is dropped when Utils.isShopAgent() is
                // true, links containing /QualificationUpload open FoodBizDialog, and every other
                // link goes to the Dispatcher as a Uri.
                mData?.linkUrl?.takeIf { it.isNotEmpty() }?.let {
                    if (it.contains("hipacapp://mall/IncomeIndex") && Utils.isShopAgent()) {
                        return
                    }
                    if (it.contains("/QualificationUpload")) {
                        FoodBizDialog.show(itemView.context, it)
                        return
                    }
                    Dispatcher.instance.dispatch(itemView.context, Uri.parse(it))
                }
            }
        })
    }


    override fun onBindData(data: MyProfileViewData.MyProfileViewItem?) {
        this.mData = data
        data?.let {
            //icon
            ImageLoader.loadStringRes(functionItemView?.iconView, it.iconUrl)
            // The badge text, number, background and offset are reset first because a recycled
            // holder still shows the previous item's badge; the numeric branch below later narrows
            // the offset to 10, 6.
            functionItemView?.setBadgeText("")
            functionItemView?.setBadgeNumber(0)
            functionItemView?.setBadgeBackground(null)
            functionItemView?.setBadgeGravityOffset(16f, 6f)
            // The link goes in the default tag, and the event id and title go under id keys, so
            // code that later reads this view can find them.
            functionItemView?.tag = it.linkUrl
            functionItemView?.setTag(R.id.zalrerio_adapter_tag, it.eventId)
            functionItemView?.setTag(R.id.titleDesc, it.title);

            //title
            functionItemView?.setItemLabel(it.title)
            functionItemView?.setItemViceLabel(it.subTitle)

            // titleRGB colours the badge text. If it is empty the text is white; if
            // Color.parseColor rejects the string, the exception is caught and the view keeps the
            // colour set on an earlier bind.
            if (TextUtils.isEmpty(it.titleRGB)) {
                functionItemView?.setBadgeTextColor(Color.WHITE)
            } else {
                try {
                    functionItemView?.setBadgeTextColor(Color.parseColor(it.titleRGB))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Any non-empty bubbleType shows the badge view. Type "2" with a bubbleUrl loads an
            // image; any other type, or "2" without a URL, uses the count from badgeNumbers. If
            // that key is absent, the badge stays visible but cleared.
            if (!TextUtils.isEmpty(mData?.bubbleType)) {
                if ("2" == mData?.bubbleType && !TextUtils.isEmpty(mData?.bubbleUrl)) {
                    ImageLoader.loadTargetDrawable(functionItemView?.context, mData?.bubbleUrl, object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                            // The image arrives later. If the holder was rebound to another item
                            // in the meantime, mData no longer refers to this item and the
                            // drawable is discarded instead of landing on the wrong row.
                            if (mData !== it) return
                            functionItemView?.setBadgeBackground(drawable)
                            functionItemView?.setBadgeText(if (TextUtils.isEmpty(it.exBubbleText)) "  " else it.exBubbleText)
                        }
                    })
                } else {
                    badgeNumbers?.get(it.bubbleKey)?.let { number ->
                        functionItemView?.setBadgeBackground(functionItemView?.context?.resources?.let { resources ->
                            ResourcesCompat.getDrawable(resources, R.drawable.profile_shape_hollow_circle, null)
                        })
                        functionItemView?.setBadgeNumber(number)
                        functionItemView?.setBadgeGravityOffset(10f, 6f)
                    }
                }
                functionItemView?.setBadgeViewVisibility(View.VISIBLE)
            } else {
                functionItemView?.setBadgeViewVisibility(View.GONE)
            }

            // The trace pairs are rebuilt from the current item's title and eventId on every bind
            // and attached to the whole row.
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName(it.title)
            dataPairs.eventId(it.eventId)
            dataPairs.eventType("1")
            TraceCarrier.bindDataPairs(itemView, dataPairs)
        }

    }

}
