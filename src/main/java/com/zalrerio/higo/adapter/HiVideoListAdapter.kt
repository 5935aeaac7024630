/*
 * Feeds a RecyclerView from one list of HiVideo entries, drawing each position as either a theme
 * card or a video card according to the entry's flowType. The host sets the list and an optional
 * click listener. getItemCount and getItemViewType read that list, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Card heights are scaled from mItemWidth, a
 * column width computed once in the constructor. Each bound cell also gets a click handler that
 * reports its position, plus a tracking record on its root view.
 */
package com.zalrerio.higo.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.vodplayerview.utils.ScreenUtils
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.higo.R
import com.zalrerio.higo.bean.HiVideo
import com.zalrerio.higo.widget.TopRoundImageView
import com.yt.custom.view.IconTextView
import com.yt.util.DensityUtil

class HiVideoListAdapter(context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    private var mListAll: MutableList<HiVideo>? = null
    private var mListener: OnItemClickListener? = null
    /**
     * Column width in pixels: the screen width less 35dp, halved with integer division. It is
     * computed only once, at construction.
     */
    private var mItemWidth: Int

    init {
        this.mContext = context
        // If 35dp comes to 105px on a 1080px screen, the width is (1080 - 105) / 2 = 487.
        mItemWidth = (ScreenUtils.getWidth(context) - DensityUtil.dp2px(context, 35f)) / 2
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    /**
     * Stores the reference as given, without copying it or calling any notify method; count and
     * bind read whatever list is held at that moment.
     */
    fun setList(list: MutableList<HiVideo>?) {
        this.mListAll = list
    }

    /**
     * Returns TYPE_VIDEO when the list or the flowType is null; otherwise flowType passes through
     * unchecked. onCreateViewHolder treats every value other than TYPE_THEME as a video cell.
     */
    override fun getItemViewType(position: Int): Int {
        return mListAll?.get(position)?.flowType ?: TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        var holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?
        if (viewType == TYPE_THEME) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.higo_item_hivideo_theme, parent, false)
            holder = ThemeViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.higo_item_hivideo, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (mListAll != null) mListAll!!.size else 0
    }

    /**
     * Chooses the binding by holder class rather than by view type. Tracking data is attached to
     * every cell afterwards, even when the entry is null.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val video = mListAll?.get(position)
        if (holder is ThemeViewHolder) {
            // Theme cards are 54:34 of the column width, multiplying before dividing to keep
            // integer precision: 487 * 54 / 34 = 773. The height is set even when video is null.
            holder.ivImg.layoutParams.height = mItemWidth * 54 / 34
            if (video != null) {
                holder.tvName?.text = video.superscript
                // A null or empty count string hides the view instead of leaving a blank gap.
                holder.tvVideoCount?.visibility = if (TextUtils.isEmpty(video.videoCountStr)) View.GONE else View.VISIBLE
                holder.tvVideoCount?.text = video.videoCountStr

                // One icon-font character and a space go before the title. The spans cover only
                // index 0 to 1, so only that character gets the color and the 1.1x size; the title
                // keeps the TextView's own style.
                val s = "\uE6CC ${video.title}"
                val span = SpannableString(s)
                span.setSpan(ForegroundColorSpan(Color.parseColor("#FFD666")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                span.setSpan(RelativeSizeSpan(1.1f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.tvDesc?.text = span

                ImageLoader.load(holder.ivImg, video.picture)
            }
            // The handler keeps the position passed to this bind. With no listener set, only
            // PluginAgent sees the click.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PluginAgent.onClick(v)
                    if (mListener != null) {
                        mListener!!.onItemClick(position)
                    }
                }
            })
        } else if (holder is ViewHolder) {
            val imgLp = holder.imageview?.layoutParams
            // playDirection 2 gives a 3:4 cover, 487 * 4 / 3 = 649. Any other value, or a null
            // video, gives a square cover of 487.
            when (video?.playDirection) {
            // 竖向
                2 -> {
                    imgLp?.height = mItemWidth * 4 / 3
                }
                else -> {
                    imgLp?.height = mItemWidth
                }
            }
            // Null fields pass null to setText, which leaves the view empty rather than showing
            // text from a recycled cell.
            holder.title?.text = video?.title
            ImageLoader.loadStringRes(holder.imageview, video?.coverUrl)
            holder.tvLikeNum?.text = video?.likeCount
            holder.tvTime?.text = video?.videoVO?.formatDuration
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PluginAgent.onClick(v)
                    if (mListener != null) {
                        mListener!!.onItemClick(position)
                    }
                }
            })
        }

        // Built from the entry's redPill on every bind. When the video or its redPill is null,
        // every field gets null, while the event type is always "1".
        val dataPairs = DataPairs.getInstance().eventId(video?.redPill?.utrp)
                .eventName(video?.redPill?.uttl).eventType("1")
                .extendFields(video?.redPill?.extendFields)
        TraceCarrier.bindDataPairs(holder.itemView, dataPairs)
    }

    /**
     * Holds the video card's views, looked up once when the view is inflated so that binding does
     * no findViewById.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var imageview: TopRoundImageView
        var title: TextView
        var tvLike: IconTextView
        var tvLikeNum: TextView
        var tvTime: TextView

        init {
            imageview = itemView.findViewById(R.id.higo_iv_higovideo_pic)
            title = itemView.findViewById(R.id.higo_tv_higovideo_title)
            tvLike = itemView.findViewById(R.id.higo_tv_higovideo_like)
            tvLikeNum = itemView.findViewById(R.id.higo_tv_higovideo_likenum)
            tvTime = itemView.findViewById(R.id.higo_tv_higovideo_time)
        }
    }

    /**
     * Holds the theme card's views, looked up once when the view is inflated.
     */
    class ThemeViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val ivImg: ImageView
        val tvName: TextView
        val tvDesc: IconTextView
        val tvVideoCount: TextView

        init {
            ivImg = itemView.findViewById(R.id.higo_item_iv_themelist_img)
            tvName = itemView.findViewById(R.id.higo_item_tv_themelist_name)
            tvDesc = itemView.findViewById(R.id.higo_item_tv_themelist_desc)
            tvVideoCount = itemView.findViewById(R.id.higo_item_tv_themelist_videocount)
        }
    }

    /**
     * Receives the adapter position captured when the cell was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    /**
     * Values compared against HiVideo.flowType. TYPE_VIDEO also serves as the fallback when data
     * is missing.
     */
    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_THEME = 2
    }
}
