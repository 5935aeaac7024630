/*
 * Image view that shows a tag picture chosen by an integer tag code, and hides itself when the
 * code has no picture.
 */
package com.yt.mall.brandb

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * 品牌特卖，商品tag控件
 */
class GoodsTagViewNew: androidx.appcompat.widget.AppCompatImageView {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * 传入的是tag编码，转换为对应图片资源；无对应图片时隐藏控件
     */
    override fun setImageResource(resId: Int) {
        // The argument is treated as a tag code, not a drawable id, so a real drawable id matches
        // no code and hides the view. Unknown codes map to 0, which sets GONE and clears the
        // image.
        val tagResId = getResId(resId)
        visibility = if (tagResId == 0) View.GONE else View.VISIBLE
        super.setImageResource(tagResId)
    }

    /**
     * 设置tag的编码
     */
    fun setTagCode(tagCode: Int?) {
        // Null behaves like an unknown code: the view is hidden.
        setImageResource(tagCode ?: 0)
    }

    private fun getResId(code: Int): Int {
        return when (code) {
            1 -> R.drawable.brandb_tag_shangxin
            // Codes 2 and 3 share one picture.
            2, 3 -> R.drawable.brandb_tag_tehui
            4 -> R.drawable.brandb_tag_linqi
            5 -> R.drawable.brandb_tag_qingcang
            6 -> R.drawable.brandb_tag_yushou
            7 -> R.drawable.brandb_tag_gaofanli
            10 -> R.drawable.brandb_tag_lipin
            else -> 0
        }
    }
}
