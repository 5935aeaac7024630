/*
 * Renders the bottom row of SKU action buttons from a SkuRespData and routes their taps back
 * through SkuComponent and SkuContract notifications. fillData clears the row and builds
 * YTRoundTextViews for each SkuButton. Each view carries its SkuButton as the plain tag and, under
 * actionTagId, a Sku.Action. UiHelper collects the views, then styles and attaches them according
 * to how many there are, and ClickListener reads the two tags to choose navigation, a toast, a
 * dialog, feature selection, add-to-cart or ordering. A single TimeDown counts one button's
 * downTime down in place; it is cancelled on every fillData and on detach.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.zalrerio.sku.R
import cn.zalrerio.sku.SkuContract
import cn.zalrerio.sku.ViewPool
import cn.zalrerio.sku.formatTime
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.dp
import com.zalrerio.model.detail.sku.BetterSku
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuBaseInfo
import com.zalrerio.model.detail.sku.SkuButton
import com.zalrerio.model.detail.sku.SkuButtonRecommend
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.model.detail.sku.SkuSelected
import com.zalrerio.nav.Nav
import com.yt.util.ToastUtils

class SkuButtonComponent : LinearLayout, SkuComponent {
    /**
     * Secondary tag key: it holds the Sku.Action a tap should perform, or null, while the plain
     * tag holds the SkuButton.
     */
    private val actionTagId: Int by lazy { R.id.key_sku_bottom_button_tag_action }
    private val viewPool: ViewPool by lazy { ViewPool() }

    /**
     * Last response passed to fillData; ClickListener reads its betterSku to decide whether
     * feature selection must come first.
     */
    private var sku: SkuRespData? = null
    /**
     * The whole row has at most one live countdown, because tryCountDown cancels the previous one
     * before starting another.
     */
    private var timeDown: TimeDown? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        val dp6 = 6.dp.toInt()
        setPadding(dp6 * 2, dp6, dp6 * 2, dp6)
    }

    override fun fillData(sku: SkuRespData?) {
        this.sku = sku

        val action: Sku.Action? = sku?.action

        // Current children go to the pool before removal, and newTextView polls the same pool, so
        // a rebuild can reuse views.
        viewPool.offer(this, YTRoundTextView::class.java)
        removeAllViews()

        // Cleanup runs before the null checks below, so a response without baseInfo or buttons
        // leaves an empty row and no running timer.
        timeDown?.cancel()
        timeDown = null

        val baseInfo: SkuBaseInfo = sku?.baseInfo ?: return
        val buttonList: List<SkuButton> = sku?.button?.filterNotNull() ?: return

        val uiHelper = UiHelper(baseInfo)

        for (button: SkuButton in buttonList) {
            val type: Int? = button.type

            // Feature-purchase flow for type 1 and type 4 buttons; every other case falls through
            // to the generic single-view path at the end of the loop.
            if (Sku.Action.BUY_FEATURE == action && (type == 1 || type == 4)) {
                if (baseInfo.hasBatch) {
                    if (type == 1) {
                        val view: YTRoundTextView = newTextView("加入购物车")
                        view.tag = button
                        view.setTag(actionTagId, Sku.Action.ADD_TO_CART)
                        uiHelper.addView(view, newParams())

                        val text: String = if (baseInfo.itemType == 2) "立即抢购" else "立即代购"
                        val textView: YTRoundTextView = newTextView(text)
                        textView.tag = button
                        textView.setTag(actionTagId, Sku.Action.BUY)
                        tryCountDown(button, null)
                        uiHelper.addView(textView, newParams())
                    }

                    if (type == 4) {
                        val view: YTRoundTextView = newTextView(button.text)
                        view.tag = button
                        tryCountDown(button, view)
                        uiHelper.addView(view, newParams())
                    }
                    continue
                }

                // Without batch, a cart view comes before the type's own view unless isNy is set,
                // so a type 1 button yields two views, or one when isNy.
                if (!baseInfo.isNy) {
                    val buttonCart = newTextView("加入购物车")
                    // Only the copy has buttonStatus forced to 1, so the cart button is enabled
                    // while the buy button added next keeps the incoming status.
                    val buttonCopy = button.copy()
                    buttonCopy.buttonStatus = 1
                    buttonCart.tag = buttonCopy
                    buttonCart.setTag(actionTagId, Sku.Action.ADD_TO_CART)
                    uiHelper.addView(buttonCart, newParams())
                }

                if (type == 1) {
                    val view: YTRoundTextView = newTextView("立即抢购")
                    view.tag = button
                    view.setTag(actionTagId, Sku.Action.BUY)
                    tryCountDown(button, null)
                    uiHelper.addView(view, newParams())
                }

                if (type == 4) {
                    // The countdown runs with no view here, so the label stays fixed while
                    // downTime still decreases.
                    val view: YTRoundTextView = newTextView("即将开始")
                    view.tag = button
                    tryCountDown(button, null)
                    uiHelper.addView(view, newParams())
                }

                continue
            }

            val view: YTRoundTextView = newTextView(button.text)
            view.tag = button
            view.setTag(
                actionTagId, when (type) {
                    1, 4 -> action
                    3 -> Sku.Action.LOW_PRICE
                    else -> null
                }
            )
            // A type 1 button never shows countdown text, but its downTime is still counted and
            // triggers the refresh at zero.
            tryCountDown(button, view.takeIf { type != 1 })
            uiHelper.addView(view, newParams())
        }
        // Views are attached only here, after all are collected, because their styling depends on
        // the total count.
        uiHelper.adjust()
    }

    private fun tryCountDown(button: SkuButton, textView: YTRoundTextView?) {
        // A null or non-positive downTime starts nothing. Each start cancels the previous timer,
        // so only the last button with a positive downTime keeps one.
        if ((button.downTime ?: 0L) <= 0L) return
        timeDown?.cancel()
        timeDown = TimeDown(button, textView).also { it.start() }
    }

    /**
     * These SkuComponent request hooks do nothing in this component; it reacts only to fillData.
     */
    override fun refresh(reqData: SkuReqData) {
    }

    override fun addCart(reqData: SkuAddCartReqData) {
    }

    override fun order(reqData: SkuOrderReqData) {
    }

    private fun newTextView(text: String?): YTRoundTextView {
        // A pooled view may carry state from an earlier fill, so its action tag, radius, colors,
        // border, size and listener are all reset before UiHelper.adjust restyles it.
        val view = viewPool.poll(YTRoundTextView::class.java) ?: YTRoundTextView(context)
        view.setTag(actionTagId, null)
        view.setYtRadius(20.dp.toInt())
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        view.setYtBackgroundColor(Color.TRANSPARENT)
        view.setYtBorderWidthColor(0, Color.TRANSPARENT)
        view.setOnClickListener(ClickListener())
        return view
    }

    /**
     * Zero width plus a weight lets LinearLayout share the row width by weight; the height is
     * fixed at 38dp.
     */
    private fun newParams(weight: Float = 1f): LayoutParams {
        val dp38 = 38.dp.toInt()
        val result = LayoutParams(0, dp38)
        result.weight = weight
        return result
    }

    /**
     * Stops the timer so it no longer decrements downTime or requests refreshes after the view has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timeDown?.cancel()
        timeDown = null
    }

    inner class ClickListener : OnClickListener {
        /**
         * Checks run in a fixed order. A url navigates, status 2 ignores the tap, and status 4
         * only shows tips. A type 1 button in status 5 with recommended items opens the dialog.
         * Only after all of these is the action tag consulted.
         */
        override fun onClick(view: View?) {
            PluginAgent.onClick(view)
            val button: SkuButton = view?.tag as? SkuButton ?: return

            if (!button.url.isNullOrEmpty()) {
                Nav.from(context).to(button.url)
                return
            }

            val buttonStatus = button.buttonStatus
            if (buttonStatus == 2) {
                return
            }

            if (buttonStatus == 4) {
                //直接展示提示语
                ToastUtils.showToastWithImg(R.mipmap.toast_error, button.tips)
                return
            }

            val itemRecommend: SkuButtonRecommend? = button.itemRecommend
            if (button.type == 1 && button.buttonStatus == 5 && itemRecommend != null && !itemRecommend.items.isNullOrEmpty()) {
                SkuButtonRecommendDialog(context, itemRecommend).show()
                return
            }

            val action: Sku.Action = view?.getTag(actionTagId) as? Sku.Action ?: return

            if (Sku.Action.LOW_PRICE == action) {
                SkuComponent.notify(context).refresh(SkuReqData().apply { lowestPrice = true })
                SkuContract.View.notify(context).collect("LOWEST_PRICE")
                return
            }

            //检查是否有待选择的特征
            val betterSku: BetterSku? = sku?.betterSku
            val betterFeatureList: Collection<SkuSelected>? = betterSku?.betterFeatureList
            // While features are still to be chosen, the first tap marks betterSku shown, stores
            // the action and refills all components. Later taps do nothing until betterFeatureList
            // is empty.
            if (betterSku != null && !betterFeatureList.isNullOrEmpty()) {
                if (!betterSku.show) {
                    betterSku.show = true
                    betterSku.action = action
                    SkuComponent.notify(context).fillData(sku)
                }
                return
            }

            if (Sku.Action.ADD_TO_CART == action) {
                SkuComponent.notify(context).addCart(SkuAddCartReqData())
                SkuContract.View.notify(context).collect("ADD_CART")
                return
            }

            // fillData never assigns BUY_SELF itself; it can only arrive as the response's action
            // on a type 1 or 4 button.
            if (Sku.Action.BUY == action || Sku.Action.BUY_SELF == action) {
                SkuComponent.notify(context).order(SkuOrderReqData())
                SkuContract.View.notify(context).collect("ORDER")
                return
            }
        }
    }

    /**
     * The timer has effectively no end and ticks every second, so downTime decides when it stops.
     * Example: downTime 2500 becomes 1500, then 500, then -500 on the third tick, which cancels
     * the timer and requests a refresh with refreshForTimeOver.
     */
    inner class TimeDown(
        private val button: SkuButton,
        private val view: YTRoundTextView?
    ) : CountDownTimer(Long.MAX_VALUE, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            // The SkuButton's downTime is decremented in place, so UiHelper.enable and any later
            // reader of this object see the reduced value.
            val downTime: Long = (button.downTime ?: 0L) - 1000
            button.downTime = downTime

            view?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            // With a view, the text becomes two lines, the button text above the formatted
            // remaining time, at 12dp.
            view?.text = button.text + "\n" + formatTime(button.downTime)

            if (downTime <= 0) {
                cancel()
                SkuComponent.notify(context).refresh(SkuReqData().apply { refreshForTimeOver = true })
            }
        }

        override fun onFinish() {
        }
    }

    /**
     * Collects views during fillData and styles them in adjust by count. One, two and three views
     * each get their own treatment, and any other count only gets its text size set.
     */
    inner class UiHelper(val baseInfo: SkuBaseInfo) {
        private val dp20 = 20.dp.toInt()
        private val viewList = mutableListOf<YTRoundTextView>()

        fun adjust() {
            val size = viewList.size

            if (size == 1) {
                val view = viewList[0]
                if (enable(view)) {
                    view.setYtBackgroundColor(ContextCompat.getColor(context, R.color.red_fa3246))
                    view.setTextColor(Color.WHITE)
                }
            }

            // With two views, the first one's color depends on hasBatch. With batch, alignRadius
            // joins the pair into one shape; otherwise the second view gets an 8dp start margin.
            if (size == 2) {
                val view0 = viewList[0]
                if (enable(view0)) {
                    if (baseInfo.hasBatch) {
                        view0.setYtBackgroundColor(Color.parseColor("#FF9AA0"))
                    } else {
                        view0.setYtBackgroundColor(Color.parseColor("#444444"))
                    }
                    view0.setTextColor(Color.WHITE)
                }

                val view1 = viewList[1]
                if (enable(view1)) {
                    view1.setYtBackgroundColor(ContextCompat.getColor(context, R.color.red_fa3246))
                    view1.setTextColor(Color.WHITE)
                }
                if (baseInfo.hasBatch) {
                    alignRadius(view0, view1)
                } else {
                    view1.layoutParams = newParams().apply {
                        marginStart = 8.dp.toInt()
                    }
                }
            }

            // With three views, weights 1, 0.5 and 0.5 sum to 2, so the first view takes half the
            // row and each of the others a quarter, the last two joined by alignRadius.
            if (size == 3) {
                val view = viewList[0]
                if (enable(view)) {
                    view.setYtBorderWidthColor(1.dp.toInt(), Color.parseColor("#CCCCCC"))
                    view.setTextColor(ContextCompat.getColor(context, R.color.gray_333333))
                }

                val view1 = viewList[1]
                (view1.layoutParams as? LayoutParams)?.apply {
                    weight = 0.5f
                    marginStart = 6.dp.toInt()
                }
                if (enable(view1)) {
                    view1.setYtBackgroundColor(Color.parseColor("#444444"))
                    view1.setTextColor(Color.WHITE)
                }

                val view2 = viewList[2]
                (view2.layoutParams as? LayoutParams)?.weight = 0.5f
                if (enable(view2)) {
                    view2.setYtBackgroundColor(ContextCompat.getColor(context, R.color.red_fa3246))
                    view2.setTextColor(Color.WHITE)
                }
                alignRadius(view1, view2)
            }

            val compact: Boolean = size >= 3

            for (view: YTRoundTextView in viewList) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (compact) 12f else 14f)
                this@SkuButtonComponent.addView(view)
            }
        }

        fun addView(view: YTRoundTextView, params: LayoutParams) {
            view.layoutParams = params
            viewList.add(view)
        }

        /**
         * Gives the first view 20dp radii in the first and last corner arguments and the second
         * view in the middle two, so the pair reads as one rounded shape.
         */
        private fun alignRadius(view0: YTRoundTextView, view1: YTRoundTextView) {
            view0.setYtRadius(dp20, 0, 0, dp20)
            view1.setYtRadius(0, dp20, dp20, 0)
        }

        /**
         * Returns false only for buttonStatus 2, and a view without a SkuButton tag counts as
         * enabled. Status 2 or a positive downTime applies the grey colors here, but callers
         * recolor the view only when the result is true.
         */
        private fun enable(view: YTRoundTextView): Boolean {
            val button: SkuButton? = view.tag as? SkuButton
            val enable: Boolean = button?.buttonStatus != 2
            if (!enable) {
                view.setYtBackgroundColor(ContextCompat.getColor(context, R.color.gray_e0e0e0))
                view.setTextColor(ContextCompat.getColor(context, R.color.gray_B0B0B0))
            }

            val countDown: Long = button?.downTime ?: 0L
            if (countDown > 0) {
                view.setYtBackgroundColor(ContextCompat.getColor(context, R.color.gray_e0e0e0))
                view.setTextColor(ContextCompat.getColor(context, R.color.gray_B0B0B0))
            }

            return enable
        }
    }
}
