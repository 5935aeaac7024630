/*
 * Single-choice group over child views that implement IPayMethodController: checking one child
 * unchecks the others and stores that child's channel in mSelectChannel, which the read-only
 * properties then read with fallbacks. switchCheck reacts to a given view and notifies the
 * listener with the previous key; switchStatus selects by appSdkKey without notifying. Children of
 * other types are skipped.
 */
package com.yt.mall.standardpay.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.yt.mall.standardpay.response.PayChannel

class PayMethodContainer : LinearLayout {
    private var listener: OnCheckStatusChangedListener? = null
    private var mSelectChannel: PayChannel? = null

    interface OnCheckStatusChangedListener {
        /**
         * 数据变化回调
         *
         * @param preChannelKey 之前选择的渠道key
         * @param channel       新选择的渠道
         */
        fun onStatusChanged(preChannelKey: String?, channel: PayChannel?)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setOnCheckStatusChangedListener(listener: OnCheckStatusChangedListener?) {
        this.listener = listener
    }

    /**
     * 校验更新
     */
    fun switchCheck(view: IPayMethodController) {
        // Captured before the loop, because the loop overwrites mSelectChannel.
        var preKey: String? = null
        val preSelect = mSelectChannel
        if (preSelect != null) {
            preKey = preSelect.appSdkKey
        }
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child !is IPayMethodController) {
                continue
            }
            // Identity check; if view is not a child here, every row is unchecked and
            // mSelectChannel stays as it was.
            if (view === child) {
                (child as IPayMethodController).setCheckStatus(true)
                mSelectChannel = child.getPayChannel()
            } else {
                child.setCheckStatus(false)
            }
        }
        // Fires on every call, even when the same row is chosen again, so preKey can equal the new
        // key.
        if (listener != null) {
            listener!!.onStatusChanged(preKey, mSelectChannel)
        }
    }

    /**
     * 选中结果
     */
    fun switchStatus(payChannelKey: String?) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)

            if (child !is IPayMethodController) {
                continue
            }

            val payChannel = child.getPayChannel()
            val channelKey = payChannel?.appSdkKey

            // A null or empty key never matches, so switchStatus(null) unchecks every row yet
            // leaves mSelectChannel unchanged; with duplicate keys every match is checked and the
            // last one is stored.
            if (!TextUtils.isEmpty(channelKey)
                && channelKey == payChannelKey
            ) {
                child.setCheckStatus(true)
                mSelectChannel = payChannel
            } else {
                child.setCheckStatus(false)
            }
        }
    }

    /**
     * 获得当前选择的渠道ID
     */
    val payChannelId: Int?
        get() {
            return mSelectChannel?.id
        }

    /**
     * 获得当前选择的渠道Key
     */
    val payChannelKey: String?
        get() {
            return mSelectChannel?.appSdkKey
        }

    /**
     * 获得当前选择的渠道对应的金额
     */
    val payAmount: Long
        get() {
            // No selection gives 0L; a selected channel with payTotalAmount 1500 (fen) gives 1500.
            return mSelectChannel?.payTotalAmount ?: 0L
        }

    val payAmountYuan: String
        get() {
            // "0" also covers a selected channel whose yuan string is null.
            return mSelectChannel?.payTotalAmountYuan ?: "0"
        }

    /**
     * 服务费
     */
    val serviceChargeAmount: Long
        get() {
            return mSelectChannel?.serviceChargeAmount ?: 0
        }

    /**
     * 获得当前选择的渠道不可选异常
     */
    val disableErrMsg: String?
        get() {
            return mSelectChannel?.disableErrMsg
        }
}
