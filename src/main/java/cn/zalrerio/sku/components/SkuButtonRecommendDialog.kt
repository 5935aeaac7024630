/*
 * Shows a dialog with a recommendation text and one tappable tag per non-null recommend item,
 * where each tag opens that item's link through Nav. All views are looked up and filled in
 * onCreate, so they exist only once the dialog has been created.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import cn.zalrerio.sku.R
import cn.zalrerio.ui.widget.tag.TagLayout

import com.zalrerio.ktx.click
import com.zalrerio.model.detail.sku.SkuButtonRecommend
import com.zalrerio.nav.Nav

class SkuButtonRecommendDialog(
    context: Context,
    val recommend: SkuButtonRecommend
) : AppCompatDialog(context, R.style.SkuButtonRecommendDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping outside the dialog window dismisses it.
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.sku_dialog_button_recommend)

        // Dialog.findViewById returns null when the layout lacks the id, so the safe call skips
        // filling instead of crashing.
        findViewById<TextView>(R.id.text)?.also {
            it.text = recommend.text
        }

        findViewById<View>(R.id.close)?.click {
            dismiss()
        }

        // The tag layout may be null; item views are then still inflated but never added.
        val tagLayout = findViewById<TagLayout>(R.id.tagLayout)
        val inflater = LayoutInflater.from(context)
        // A null items list or null entries are skipped, and tags keep the list order.
        recommend.items?.filterNotNull()?.forEach {
            // Inflated with tagLayout as parent but not attached, so it gets the tag layout's
            // params and is added explicitly below.
            val v = inflater.inflate(R.layout.sku_dialog_button_recommend_item, tagLayout, false)
            v.click { _ ->
                // `context` here is the clicked item view's context
                Nav.from(context).to(it.link)
            }
            v.findViewById<TextView>(R.id.name).also { t ->
                t.text = it.name
            }
            tagLayout?.addView(v)
        }
    }
}
