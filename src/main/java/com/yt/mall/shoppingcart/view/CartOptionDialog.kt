/*
 * Shows a centered, cancelable menu for one cart item with two actions: remove, and add to or
 * remove from favorites. Call hidePurchaseOption and cancelFavoriteOption before the dialog is
 * first shown, because onCreate reads them only once to set the second button's visibility and
 * label. onStart then sizes the window to 70% of the display width. Each tap calls the matching
 * OptionClickListener method, if a listener is set, and then dismisses the dialog.
 */
package com.yt.mall.shoppingcart.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.shoppingcart.R
import com.yt.util.Logs
import com.yt.utils.ResourceUtil

/**
 * 购物车Item操作框（删除、收藏）
 */
class CartOptionDialog(context: Context) : Dialog(context, R.style.contextMenu), View.OnClickListener {
    private var mListener: OptionClickListener? = null
    private var hidePurchaseOption: Boolean = false
    /**
     * Decides both the second button's label and whether tapping it calls removeFromFavorite or
     * addToFavorite.
     */
    private var cancelFavorite: Boolean = false

    interface OptionClickListener {
        fun removeOption()
        fun addToFavorite()

        fun removeFromFavorite()
    }

    init {
        setCancelable(true)
    }

    fun hidePurchaseOption(hide: Boolean) {
        hidePurchaseOption = hide
    }

    fun cancelFavoriteOption(cancel: Boolean) {
        cancelFavorite = cancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cart_shopcart_function_dialog)
        findViewById<YTRoundTextView>(R.id.tv_remove).setOnClickListener(this)
        findViewById<YTRoundTextView>(R.id.tv_add_purchase).setOnClickListener(this)
        findViewById<YTRoundTextView>(R.id.tv_add_purchase).visibility = if (hidePurchaseOption) View.GONE else View.VISIBLE
        findViewById<YTRoundTextView>(R.id.tv_add_purchase).text = ResourceUtil.getString(if (cancelFavorite) R.string.cart_remove_purchase_option else R.string.cart_add_purchase_option)
    }

     override fun onStart() {
         super.onStart()
         // Any exception while sizing the window is logged and not rethrown, so the dialog is
         // still shown.
         try {
             val window = getWindow()
             if (window != null) {
                 val dm = DisplayMetrics()
                 window!!.getWindowManager().getDefaultDisplay().getMetrics(dm)
                 // Example: a display 1080 pixels wide gives a dialog 756 pixels wide, and its
                 // height wraps its content.
                 window!!.setLayout((dm.widthPixels * 0.7f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                 window!!.setGravity(Gravity.CENTER)
             }
         } catch (e: Exception) {
             Logs.e("CartOptionDialog onStart() error:$e")
         }

     }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        when (v.id) {
            R.id.tv_remove -> {
                mListener?.removeOption()
                dismiss()
            }
            // This button's meaning follows cancelFavorite, which matches the label chosen in
            // onCreate.
            R.id.tv_add_purchase -> {
                if (cancelFavorite) {
                    mListener?.removeFromFavorite()
                } else {
                    mListener?.addToFavorite()
                }
                dismiss()
            }
            else -> {
            }
        }
    }

    fun setOptionClickListener(listener: OptionClickListener) {
        mListener = listener
    }
}
