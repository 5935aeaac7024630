/*
 * Draws one selected-spec tag: a frame with a thin red outline and 2dp corners, showing the spec
 * name and, only when showClose equals 1, a close icon. SkuSelectedComponent creates or reuses
 * these views and calls fillData for each selected item.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalrerio.sku.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundDrawable
import cn.zalrerio.ui.widget.roundwidget.YTRoundFrameLayout
import com.zalrerio.ktx.dp
import com.zalrerio.model.detail.sku.SkuSelected

class SkuSelectedItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YTRoundFrameLayout(context, attrs, defStyleAttr) {

    private val img: ImageView
    private val text: TextView

    init {
        // The stroke and radius are applied only when the inherited background is a
        // YTRoundDrawable; any other background is left as it is.
        val ytRoundDrawable = background as? YTRoundDrawable
        if (ytRoundDrawable != null) {
            ytRoundDrawable.setStrokeData(0.5.dp.toInt(), ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_fa3246)))
            ytRoundDrawable.setCornerRadius(2.dp)
            ytRoundDrawable.setIsRadiusAdjustBounds(false)
        }
        inflate(context, R.layout.sku_component_sku_selected_item, this)
        img = findViewById(R.id.img)
        text = findViewById(R.id.text)
    }

    fun fillData(data: SkuSelected?) {
        // A null item hides the icon and clears the text, which matters because pooled views are
        // filled again.
        img.visibility = if (data?.showClose == 1) View.VISIBLE else View.GONE
        text.text = data?.name
    }

}
