/*
 * Renders one payment channel as a selectable row. The row inflates its layout once, and
 * bindPayChannel fills in the logo, name, description, an optional recommend tag and, for two
 * channel keys, a payment and repayment block. Selection lives in checkStatus, and only
 * setCheckStatus changes it, repainting the check icon at the same time. A tap on an unselected
 * row does not select it directly; it asks the parent PayMethodContainer to switch the selection
 * through switchCheck. getPayChannel returns whatever was last bound, so it stays null until
 * bindPayChannel runs.
 */
package com.yt.mall.standardpay.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.response.PayChannel
import com.yt.utils.ResourceUtil

class PayMethodItem@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    IPayMethodController {

    /**
     * 保存当前PayMethodItem对应的Object
     */
    private var mPayChannelVO: PayChannel? = null

    /**
     * 当前的选中态
     */
    private var checkStatus = false

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_standard_channel_item, this)
        // Taps land on the inner container rather than on the row itself, so the click handler
        // sits on that child view.
        findViewById<RelativeLayout>(R.id.vViewPayItemContainer).setOnClickListener {
            // PluginAgent is told about every tap before the early return, so taps on an already
            // selected row are reported too.
            PluginAgent.onClick(it)
            val checkStatusIsOn = checkStatus
            /**
             * 如果被选中了, 则不用处理，内部不可触发
             */
            if (checkStatusIsOn) return@setOnClickListener

            /**
             * 切换状态
             */
            val container = parent
            (container as? PayMethodContainer)?.switchCheck(this)
        }
    }

    /**
     * 显示 Item 的 分割线
     */
    fun showLine(show: Boolean): Unit {
        findViewById<View>(R.id.vLine).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A null channel is stored, but every view keeps whatever the previous binding showed.
     */
    override fun bindPayChannel(channel: PayChannel?) {
        mPayChannelVO = channel;
        channel?.let {
            /*1. 呈现 Logo */
            ImageLoader.loadUrl(findViewById<ImageView>(R.id.vIvChannelLogo), channel.channelLogo)

            /*2. 呈现 渠道 */
            findViewById<TextView>(R.id.vTvChannelName).text = channel.showName

            /*3. 呈现渠道描述 */
            findViewById<TextView>(R.id.vTvChannelDesc).text = channel.channelDesc

            /*4. 呈现选中状态 */
            setCheckStatus(channel.selected)

            val newDisplay = channel.newDisplay
            // A null or empty newDisplay hides the tag. Any other value shows it as the tag's
            // text.
            if (newDisplay.isNullOrEmpty()) {
                findViewById<YTRoundTextView>(R.id.vTvRecommend).visibility = View.GONE
            } else {
                findViewById<YTRoundTextView>(R.id.vTvRecommend).text = newDisplay
                findViewById<YTRoundTextView>(R.id.vTvRecommend).visibility = View.VISIBLE
            }

            /*5. 呈现服务费信息 (仅 whiteStrip 和 hiAccount 渠道显示)*/
            if (channel.appSdkKey == "whiteStrip" || channel.appSdkKey == "hiAccount") {
                // whiteStrip gets the standerdpay_label_use_ws label, and hiAccount gets the
                // period label.
                findViewById<TextView>(R.id.vTvChannelLabel).text =
                    if (channel.appSdkKey == "whiteStrip") ResourceUtil.getString(R.string.standerdpay_label_use_ws) else ResourceUtil.getString(
                        R.string.standerdpay_label_use_period
                    )
                // Both helpers return early on empty input, so a row reused for another channel
                // can keep the old amount or date text.
                setPaymentDesc(channel.payTotalAmountYuan, channel.serviceChargeAmountYuan)
                setPayDateDesc(channel.finalRepayDate)
                findViewById<YTRoundRelativeLayout>(R.id.vLayoutService).visibility = View.VISIBLE
            } else {
                findViewById<YTRoundRelativeLayout>(R.id.vLayoutService).visibility = View.GONE
            }
        }

    }

    private fun setPaymentDesc(payMent: String?, serviceCharge: String?) {
        // A null or empty amount leaves the text view untouched.
        if (payMent.isNullOrEmpty()) return
        /**
         * 支付
         */
        val paymentStr = "¥$payMent"

        /**
         * 服务费
         */
        val serviceChargeStr = "（含服务费${"¥$serviceCharge"}）"
        val s = SpannableString(paymentStr)
        s.setSpan(
            ForegroundColorSpan(
                ResourceUtil.getColor(R.color.red_fa3246)
            ), 0, paymentStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val serviceSps = SpannableString(serviceChargeStr)
        serviceSps.setSpan(
            ForegroundColorSpan(
                ResourceUtil.getColor(R.color.gray_b0b0b0)
            ), 0, serviceChargeStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With payMent "100.00" and serviceCharge "2.00", the result reads 支付¥100.00（含服务费¥2.00）.
        // Here ¥100.00 is red, the bracketed fee is gray, and 支付 keeps the view's default color.
        val builder = SpannableStringBuilder()
        builder.append("支付")
        builder.append(s)
        builder.append(serviceSps)
        findViewById<TextView>(R.id.vTvPaymentServiceCharge).text = builder
    }

    private fun setPayDateDesc(payDate: String?) {
        // An empty or null date leaves the previous repayment text in place.
        if (TextUtils.isEmpty(payDate)) {
            return
        }
        val payNoteStr = "（以实际入账日期为准）"
        val s = SpannableString(payNoteStr)
        s.setSpan(
            ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_b0b0b0)),
            0,
            payNoteStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val builder = SpannableStringBuilder()
        // The raw date comes first, followed by the gray note that the actual posting date
        // applies.
        builder.append(payDate)
        builder.append(s)
        findViewById<TextView>(R.id.vTvRepaymentDateDesc).text = builder
    }

    /**
     * 设置当前的渠道是选中状态还是未选中状态
     */
    override fun setCheckStatus(checked: Boolean) {
        // The icon's glyph and its color change together, to the selected glyph in red_main or the
        // circle glyph in gray_666666.
        if (checked) {
            findViewById<IconTextView>(R.id.vItvChannelCheck).text =
                resources.getString(R.string.standardpay_icon_channel_selected)
            findViewById<IconTextView>(R.id.vItvChannelCheck).setTextColor(resources.getColor(R.color.red_main))
        } else {
            findViewById<IconTextView>(R.id.vItvChannelCheck).setTextColor(resources.getColor(R.color.gray_666666))
            findViewById<IconTextView>(R.id.vItvChannelCheck).text =
                resources.getString(R.string.standardpay_icon_channel_circle)
        }
        // The click listener reads this flag to ignore taps on the selected row.
        this.checkStatus = checked
    }



    /**
     * 获取当前的view对应的Object对象
     */
    override fun getPayChannel(): PayChannel? {
        return mPayChannelVO
    }

}
