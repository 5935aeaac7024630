/*
 * Binds rows for the today visitor list. Each row shows a circle-cropped avatar loaded with Glide
 * and the nickname, taken from the public visitorList, which the activity fills and then refreshes
 * with notifyDataSetChanged.
 */
package com.yt.mall.shop.visitor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.common.image.imageloader.GlideApp
import com.yt.mall.shop.R
import com.yt.mall.shop.visitor.model.VisitorVo

class TodayVisitorAdapter: RecyclerView.Adapter<TodayVisitorAdapter.ItemViewHolder>() {
    /**
     * Owned and changed by the activity; changes appear only after the adapter is notified.
     */
    val visitorList: MutableList<VisitorVo> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.micro_recy_item_today_visitor, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount() = visitorList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val visitorVo = visitorList[position]
        // A colored placeholder shows while loading and the default logo shows if the load fails.
        // DiskCacheStrategy.AUTOMATIC lets Glide choose what to cache.
        GlideApp.with(holder.itemView.context)
            .asBitmap()
            .load(visitorVo.headImgUrl)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .downsample(DownsampleStrategy.DEFAULT)
            .placeholder(R.color.place_holder_bg)
            .error(R.drawable.default_logo_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(holder.headImgIv)
        holder.nickNameTv.text = visitorVo.nickName
    }

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so binding only sets their content.
         */
        val headImgIv: ImageView = itemView.findViewById(R.id.headImgIv)
        val nickNameTv: TextView = itemView.findViewById(R.id.nickNameTv)
    }
}
