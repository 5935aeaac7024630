/*
 * Binds one ranked hot-list entry into a row showing a rank badge, an image, two texts and a row
 * of small tag labels. On bind, the first three positions get a drawable badge with white text,
 * while later rows show a plain gray number. The displayed rank is always layoutPosition plus one.
 * Tag labels are rebuilt on every bind because holders are reused. A click runs a search with the
 * entry's keyword and then collects its redPill.
 */
package com.zalrerio.search.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.collect

import com.common.image.imageloader.ImageLoader
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toDp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.search.R
import com.zalrerio.search.goodsList.contract.SearchContract
import com.zalrerio.search.goodsList.model.HotListItem
import com.zalrerio.search.goodsList.model.HotListItemTag

class HotListItemHolder(itemView: View) : BaseViewHolder<HotListItem>(itemView) {

    /**
     * Badge drawables for the top three rows, indexed by layout position 0 to 2.
     */
    private val bgArr = arrayOf(
            R.drawable.hot_list_num_1,
            R.drawable.hot_list_num_2,
            R.drawable.hot_list_num_3
    )

    private val sortNum: TextView by lazy { itemView.findViewById<TextView>(R.id.sortNum) }
    private val pic: ImageView by lazy { itemView.findViewById<ImageView>(R.id.pic) }
    private val text: TextView by lazy { itemView.findViewById<TextView>(R.id.text) }
    private val subText: TextView by lazy { itemView.findViewById<TextView>(R.id.subText) }
    private val tagLayout: LinearLayout by lazy { itemView.findViewById<LinearLayout>(R.id.tagLayout) }

    override fun initView() {
        // A null or empty keyword makes the click do nothing. The search source records the
        // entry's sort, or 0 when it is absent.
        itemView.click {
            val keyword = data?.keyword
            if (!keyword.isNullOrEmpty()) {
                (this.context as? SearchContract.View2)?.search(keyword, KeywordSource.hotList(data?.sort ?: 0))
                // This runs for any non-empty keyword, even when the context is not a
                // SearchContract.View2 and no search was started.
                data?.redPill?.let { r -> r.collect() }
            }
        }
    }

    override fun onBindData(data: HotListItem?) {
        val pos = layoutPosition
        // For example, position 2 uses hot_list_num_3 and shows "3", while position 3 shows "4" in
        // gray. The background is reset to null so a recycled row loses an earlier badge.
        if (pos >= 0 && pos < bgArr.size) {
            sortNum.setBackgroundResource(bgArr[pos])
            sortNum.setTextColor(Color.WHITE)
        } else {
            sortNum.background = null
            sortNum.setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
        }
        sortNum.text = (pos + 1).toString()
        text.text = data?.text
        subText.text = data?.subText

        ImageLoader.loadRoundImage(pic, data?.pic, 6)

        // Matching children are gathered first and removed afterwards, so the index scan is not
        // disturbed. Only YTRoundTextView children are removed, and any other child of tagLayout
        // stays.
        val tags = mutableListOf<View>()
        for (index in 0 until tagLayout.childCount) {
            tagLayout.getChildAt(index)?.let {
                if (it is YTRoundTextView) {
                    tags.add(it)
                }
            }
        }
        if (tags.isNotEmpty()) {
            tags.forEach {
                tagLayout.removeView(it)
            }
            tags.clear()
        }

        // Null entries are skipped, and a null tagList leaves the row without tags.
        data?.tagList?.filterNotNull()?.forEach {
            tagLayout.addView(getTagView(it))
        }
    }

    /**
     * Builds a 14 by 14 dp label with a 4 dp start margin and a 1 dp top margin. It falls back to
     * a red background and white text when the tag's colors fail to parse.
     */
    private fun getTagView(v: HotListItemTag): YTRoundTextView {
        return YTRoundTextView(context).apply {
            setYtRadius(toDp(2).toInt())
            setYtBackgroundColor(parseColor(v.bgColor, ContextCompat.getColor(context, R.color.red_fa3246)))
            setTextColor(parseColor(v.textColor, Color.WHITE))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
            text = v.text
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(toDp(14).toInt(), toDp(14).toInt()).apply {
                marginStart = toDp(4).toInt()
                topMargin = toDp(1).toInt()
            }
        }
    }

    /**
     * The string is expected without a leading '#'; for example "FF0000" gives red. A null value
     * becomes "#null", which fails, so it returns defaultColor, as any unparsable string does.
     */
    fun parseColor(colorString: String?, defaultColor: Int): Int {
        return runCatching {
            Color.parseColor("#$colorString")
        }.getOrDefault(defaultColor)
    }
}
