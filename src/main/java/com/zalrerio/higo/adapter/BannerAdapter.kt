/*
 * Feeds a ViewPager a seemingly endless banner of themes from a fixed pool of five inflated page
 * views. setData has to run first, because it builds the pool and stores the list that
 * instantiateItem and bindViewHolder read. For each page, instantiateItem picks a pooled view by
 * position modulo five and attaches a click handler that opens the theme's link. It then has
 * bindViewHolder fill that view from the item at position modulo the list size.
 */
package com.zalrerio.higo.adapter

import android.content.Context
import android.graphics.Color
import android.net.Uri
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
import androidx.viewpager.widget.PagerAdapter
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.higo.R
import com.zalrerio.higo.bean.TopTheme
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.scheme.SchemeHandler

class BannerAdapter(private var mContext: Context?) : PagerAdapter() {
    /**
     * Pool of five reusable pages; it is lateinit, so any pager call that reaches it before
     * setData throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewArray: Array<View?>
    private var mListData: List<TopTheme>? = null

    fun setData(list: List<TopTheme>) {
        // Each call replaces the whole pool with freshly inflated views, so views handed to the
        // pager earlier are no longer reused.
        mViewArray = arrayOfNulls(5)
        mListData = list
        prepareView()
    }

    private fun prepareView() {
        mViewArray[0] = getChildView()
        mViewArray[1] = getChildView()
        mViewArray[2] = getChildView()
        mViewArray[3] = getChildView()
        mViewArray[4] = getChildView()
    }

    /**
     * Inflating with a null root lets the view be added to whatever container the pager passes;
     * the ViewHolder kept in the tag saves repeated findViewById lookups.
     */
    private fun getChildView(): View {
        val inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.higo_item_toptheme_b, null, false)
        inflate.tag = ViewHolder(inflate)
        return inflate
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The five prepared views are recycled across the endless page count
        val view = mViewArray[position % mViewArray.size]
        (view?.tag as? ViewHolder)?.ivImg?.let { imageView ->
            imageView.setOnClickListener { v ->
                var url: String? = null
                // The theme is read at click time from the current list, so position 7 with three
                // themes opens theme 7 % 3 = 1; if no list is set, url stays null.
                mListData?.let {
                    val topTheme = it[position % mListData!!.size]
                    if (topTheme != null) {
                        url = topTheme.linkUrl
                    }
                }
                // The link's query parameters are passed on as extras along with navigating to the
                // link itself.
                val nextUri = SchemeHandler.splitParams(Uri.parse(url))
                Nav.from(mContext)
                        .withString("tagId", nextUri["tagId"])
                        .withString("themeId", nextUri["themeId"])
                        .withString("title", nextUri["title"])
                        .to(url)
            }
        }
        bindViewHolder(position)
        // A pooled view may still be attached from an earlier page, since destroyItem leaves it in
        // place, so it is detached first; adding a view that already has a parent throws.
        if (view?.parent != null) {
            (view?.parent as? ViewGroup)?.removeView(view);
        }
        container.addView(view)
        return view!!
    }

    /**
     * Returns early for an empty pool slot, and leaves the view unchanged when the list is missing
     * or empty.
     */
    fun bindViewHolder(position: Int) {
        if (mViewArray[position % mViewArray.size] == null)
            return

        val holder = mViewArray[position % mViewArray.size]?.tag as? ViewHolder
        mListData?.takeIf { it.isNotEmpty() }?.let {
            val topTheme = it[position % mListData!!.size]
            topTheme?.let {
                holder?.tvTheme?.text = topTheme.superscript
                holder?.tvVideoCount?.visibility = if (TextUtils.isEmpty(topTheme.videoCountStr)) View.GONE else View.VISIBLE
                holder?.tvVideoCount?.text = topTheme.videoCountStr
                val str = "\uE6CC ${topTheme.title}"
                val span = SpannableString(str).apply {
                    // Both spans cover only index 0, the icon character put before the title,
                    // recoloring it and enlarging it by 10%.
                    this.setSpan(ForegroundColorSpan(Color.parseColor("#FFD666")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(RelativeSizeSpan(1.1f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                holder?.tvTitle?.text = span
                ImageLoader.load(holder?.ivImg, topTheme.picture)
                // Binds tracking data taken from the theme's redPill to the image view, with the
                // event type fixed at "1".
                DataPairs.getInstance()
                        .eventId(topTheme.redPill?.utrp)
                        .eventName(topTheme.redPill?.uttl)
                        .eventType("1")
                        .extendFields(topTheme.redPill?.extendFields)
                        .let { TraceCarrier.bindDataPairs(holder?.ivImg, it) }
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

    }

    override fun getCount(): Int {
        // Int.MAX_VALUE pages make the banner look endless, and the modulo lookups map any
        // position back into the five views and the list.
        return Int.MAX_VALUE
    }

    private class ViewHolder(view: View) {
        var tvTheme: TextView? = view.findViewById(R.id.higo_item_tv_themebname)
        var ivImg: ImageView? = view.findViewById(R.id.higo_item_iv_themebimg)
        var tvVideoCount: TextView? = view.findViewById(R.id.higo_item_tv_themebvideocount)
        var tvTitle: IconTextView? = view.findViewById(R.id.higo_item_tv_themebdesc)
    }
}
