/*
 * A store page's title bar that inflates its own back, more and search views and fades its look
 * from white toward grey shades by a scroll fraction. The store id, keyword source and search red
 * pill setters feed the search tap, so they should be called before the user can tap it. The more
 * button goes straight to the shop cart and records a click point, and alpha() drives the
 * background, search box and icon colors together from one value.
 */
package com.zalrerio.shop.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout
import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toDp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.SecretKeyPresenter
import com.zalrerio.shop.StoreContract
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.share.BubbleItem
import com.yt.mall.widgets.dialog.bubbledialog.BubbleDialog2

class StoreTitle : RelativeLayout, TitleBehaviorController {

    /**
     * Every constructor sets a white background, which alpha() later mutates and fades, so it must
     * be set before alpha() is called.
     */
    constructor(context: Context) : super(context) {
        setBackgroundColor(Color.WHITE)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(Color.WHITE)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setBackgroundColor(Color.WHITE)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates into this layout, so the findViewById calls in controlBg and controlTextColor
        // only find views after this has run; before that they get null and change nothing.
        val v = View.inflate(context, R.layout.widget_supplier_shop_title, this)
        v.findViewById<IconTextView>(R.id.back).click {
            val activity = this.context
            // Finishes a plain Activity, or unwraps one ContextWrapper level for a wrapped
            // context; any other context makes the tap do nothing.
            if (activity is Activity) {
                activity.finish()
            } else if (activity is ContextWrapper) {
                (activity.baseContext as? Activity)?.finish()
            }
        }

        v.findViewById<IconTextView>(R.id.more).click {
            goShopCart()
        }
        v.findViewById<YTRoundLinearLayout>(R.id.goSearch).click {
            // Passes the values stored by the setters, so storeId is an empty string and
            // keywordSource null if they were never set.
            Nav.from(this.context)
                .withString("fromType", "3")
                .withString("storeId", storeId)
                .withObject("keywordSource", keywordSource)
                .to("/SearchInput")
            // Records the search red pill after navigating; nothing is recorded through it if
            // setGoSearchPoint was never called.
            goSearchPoint.collect()
        }
        input = v.findViewById(R.id.storeInput)
        v.findViewById<TextView>(R.id.storeInput).text = "店铺内搜索商品"
    }

    private var goSearchPoint: RedPill? = null
    private var keywordSource: KeywordSource? = null
    private var storeId: String = ""
    fun setGoSearchPoint(point: RedPill?) { goSearchPoint = point }
    fun setKeywordSource(source: KeywordSource?) { keywordSource = source }
    fun setStoreId(id: String) { storeId = id }
    /**
     * Points at the storeInput view; stays null until onFinishInflate runs.
     */
    var input: TextView? = null
    private fun showBubbleDialog(anchorView: View) {
        val items: MutableList<BubbleItem> = ArrayList()
        val icon1: String = context.getString(R.string.shop_icon_shop_cart)
        val icon2: String = context.getString(R.string.shop_icon_p_k_l)
        val iconId1 = icon1
        val iconId2 = icon2
        items.add(
            BubbleItem(
                "购物车", iconId1, "购物车", ""
            )
        )
        items.add(
            BubbleItem(
                "拍口令", iconId2, "拍口令", ""
            )
        )
        val dialog: BubbleDialog2<*> =
            BubbleShopDialog(this.context, items).setAnchorView(anchorView)
                .setFillColor(Color.parseColor("#FFFFFF"))
        (dialog as BubbleShopDialog).itemClick { item ->
            when (item.bubbleKey) {
                "购物车" -> {
                    goShopCart()
                }
                "拍口令" -> {
                    getPKL()

                }
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun goShopCart() {
        Nav.from(context).to("hipacapp://mall/ShopCart?sourceFrom=web")

        /*店铺购物车点位*/
        val pageExtendsFields =
            (context as? StoreContract.View)?.getExtendsFields()?.toJson() ?: ""

        newClickRedPill(
            "6.12.1.2.3",
            "店铺首页购物车", pageExtendsFields
        ).collect()
    }

    private fun getPKL() {
        // The cast gives null when the context is not a BaseActivity, and that null is what the
        // presenter receives.
        SecretKeyPresenter(context as? BaseActivity)
            .getParSecretKey(storeId)
        /*店铺拍口令点位*/
        val pageExtendsFields =
            (context as? StoreContract.View)?.getExtendsFields()?.toJson() ?: ""

        newClickRedPill(
            "6.12.1.2.4",
            "店铺首页拍口令", pageExtendsFields
        ).collect()
    }

    override fun getDeltaY(): Float {
        // Height is 0 before layout, so the result is then the whole converted 143 value; it
        // shrinks as the bar grows taller.
        return toDp(143) - height.toFloat()
    }

    override fun alpha(alpha: Float) {
        // mutate() keeps the alpha change from reaching other views that share this drawable's
        // state; alpha 0.5 gives 127 of 255.
        val mutableDrawable = background.mutate()
        mutableDrawable.alpha = (alpha * 255).toInt()
        controlBg(alpha)
        controlTextColor(alpha)
    }

    private fun controlBg(alpha: Float) {
        // Alpha 0 keeps the search box white, alpha 1 gives #EEEEEE, and values between mix the
        // two.
        val color = ColorUtils.blendARGB(
            Color.WHITE, Color.parseColor("#EEEEEE"), alpha
        )
        findViewById<YTRoundLinearLayout>(R.id.goSearch)?.setYtBackgroundColor(color)
    }

    private fun controlTextColor(alpha: Float) {
        controlTextColor(findViewById(R.id.back), alpha)
        controlTextColor(findViewById(R.id.more), alpha)
    }

    private fun controlTextColor(textView: TextView?, alpha: Float) {
        if (textView != null) {
            // Alpha 0 gives white icons and alpha 1 gives #333333, so icons darken as the
            // background turns opaque.
            val color = ColorUtils.blendARGB(
                Color.WHITE, Color.parseColor("#333333"), alpha
            )
            textView.setTextColor(color)
        }
    }
}
