/*
 * Renders one SKU feature option as a rounded item with an optional image and a name. Its colors
 * depend on detailStatus. Status 1 has two styles, depending on whether a picture URL is present;
 * every other status shares one background and varies only in text color.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import cn.zalrerio.sku.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundDrawable
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout

import com.common.image.imageloader.ImageLoader
import com.zalrerio.ktx.dp
import com.zalrerio.model.detail.sku.SkuFeatureDetail

class SkuItemView : LinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.sku_component_sku_item, this)
        layout = findViewById(R.id.layout)
        img = findViewById(R.id.img)
        text = findViewById(R.id.text)
    }

    /**
     * Assigned in the constructor after inflation; they are used only by fillData.
     */
    private val layout: YTRoundLinearLayout
    private val img: ImageView
    private val text: TextView

    fun fillData(featureDetail: SkuFeatureDetail?) {
        // A null or empty picUrl hides the image and also switches status 1 to its filled,
        // image-less style.
        val containsImg = !featureDetail?.picUrl.isNullOrEmpty()
        img.isVisible = containsImg

        // The load is requested even when the image is hidden, with picUrl possibly null.
        ImageLoader.load(img, featureDetail?.picUrl)

        text.text = featureDetail?.name

        val bg = layout.background
        // When the background is not a YTRoundDrawable, dw is null, so background and stroke are
        // left unchanged and only the text color is updated.
        val dw = if (bg is YTRoundDrawable) bg else null
        val tintColor = ContextCompat.getColor(context, R.color.red_fa3246)

        when (featureDetail?.detailStatus) {
            // With an image, this draws a translucent background, a 1dp stroke in the tint color
            // and tint-colored text. Without one, it draws a solid tint background with no stroke
            // and white text.
            1 -> {
                dw?.setBgData(
                    ColorStateList.valueOf(
                        if (containsImg) {
                            Color.parseColor("#0FFA3246")
                        } else {
                            tintColor
                        }
                    )
                )
                dw?.setStrokeData(
                    if (containsImg) 1.dp.toInt() else 0,
                    ColorStateList.valueOf(tintColor)
                )
                text.setTextColor(
                    if (containsImg) {
                        tintColor
                    } else {
                        Color.WHITE
                    }
                )
            }

            else -> {
                dw?.setBgData(ColorStateList.valueOf(Color.parseColor("#F5F5F5")))
                dw?.setStrokeData(0, ColorStateList.valueOf(tintColor))
                text.setTextColor(
                    ContextCompat.getColor(
                        context, when (featureDetail?.detailStatus) {
                            // Status 3 uses the lighter gray text, and all other statuses use the
                            // darker gray.
                            3 -> R.color.gray_B0B0B0
                            else -> R.color.gray_333333
                        }
                    )
                )
            }
        }
    }
}
