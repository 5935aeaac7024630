/*
 * Binds a RecyclerView of themes into tiles sized to fit three across the screen. setData only
 * stores the list, so the caller has to refresh the adapter before changes show. Each bind sizes
 * the tile and loads the picture. It then sets the superscript and a description whose leading
 * video count gets a rounded background, attaches tracking data, and reports clicks to the
 * registered listener by position.
 */
package com.zalrerio.higo.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan
import cn.zalrerio.ui.widget.util.DensityUtil
import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.higo.R
import com.zalrerio.higo.bean.TopTheme

class HeaderThemeAAdapter(private var mContext: Context) : RecyclerView.Adapter<HeaderThemeAAdapter.ViewHolder>() {

    private var mList: List<TopTheme>? = null
    private var mListener: OnItemClickListener? = null;

    fun setData(list: List<TopTheme>?) {
        mList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.higo_item_toptheme_a, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val screenWidth = ScreenUtils.getScreenWidth(mContext)
        // Three items per row, height keeps a 231:260 aspect ratio
        val second = (screenWidth - DensityUtil.dp2px(24f)) / 3
        // Example: a 1080 px screen at 3x density gives (1080 - 72) / 3 = 336 px wide and 336 *
        // 260 / 231 = 378 px high, with integer division truncating.
        holder?.itemView?.layoutParams?.width = second
        holder?.itemView?.layoutParams?.height = second * 260 / 231
        mList?.let { list ->
            val item = list[position]
            item?.let {
                ImageLoader.load(holder?.ivImg, item.picture)
                holder?.tvName?.text = item.superscript
                // The video count and the title are joined with no separator, and the background
                // span covers exactly the video count characters.
                val span = SpannableString("${item.videoCountStr}${item.title}")
                val backgroundSpan = YTRoundBackgroundSpan(mContext, Color.parseColor("#B3000000"), Color.parseColor("#ffffff"), 11, 12)
                val styleSpan = StyleSpan(Typeface.BOLD)
                span.setSpan(backgroundSpan, 0, item.videoCountStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder?.tvDesc?.text = span
                // Binds the item's redPill tracking fields to the whole tile, with the event type
                // fixed at "1".
                DataPairs.getInstance()
                        .eventId(item.redPill?.utrp)
                        .eventName(item.redPill?.uttl)
                        .eventType("1")
                        .extendFields(item.redPill?.extendFields)
                        .let { TraceCarrier.bindDataPairs(holder?.itemView, it) }
            }
        }
        // The listener receives the position captured at bind time; when no listener is set,
        // clicks do nothing.
        holder?.itemView?.setOnClickListener {
            mListener?.onItemClick(position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg: ImageView? = itemView.findViewById(R.id.higo_item_iv_themeimg)
        val tvName: TextView? = itemView.findViewById(R.id.higo_item_tv_themename)
        val tvDesc: TextView? = itemView.findViewById(R.id.higo_item_tv_themedesc)
    }
}
