/*
 * Shows a popup window with one text row per extra order button. Tapping a row forwards that
 * button to the ItemClickListener and then dismisses the popup. showUp places the popup just above
 * an anchor view.
 */
package com.yt.mall.order.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.order.R
import com.yt.mall.order.model.OrderButton

class OrderButtonMorePop(context: Context, buttons: List<OrderButton>?) : PopupWindow(context) {

    private var view: View? = null
    private var listener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(button: OrderButton)
    }

    init {
        view = View.inflate(context, R.layout.order_button_pop, null)
        val viewGroup = view?.findViewById<LinearLayout>(R.id.vLayoutPop)
        // With a null list the popup is shown empty.
        if (buttons != null) {
            for (button in buttons) {
                val buttonView = LayoutInflater.from(context).inflate(R.layout.order_button_pop_item, viewGroup, false)
                val tv = buttonView.findViewById<TextView>(R.id.vTvButton)
                tv.text = button.desc
                // The listener is read at tap time, so setItemClickListener can be called after
                // construction.
                buttonView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        PluginAgent.onClick(v)
                        listener?.onItemClick(button)
                        dismiss()
                    }
                })
                view?.findViewById<LinearLayout>(R.id.vLayoutPop)?.addView(buttonView)
            }
        }

        contentView = view
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup dismiss it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        listener = itemClickListener
    }

    fun showUp(v: View) {
        // Measuring with zero (unspecified) specs gives the content's natural height before it is
        // shown.
        view?.measure(0, 0)
        val h = view?.measuredHeight ?: 0
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // The y offset is the anchor's top minus the popup height. For example, an anchor top of
        // 800 and a popup height of 200 give y = 600, so the popup's bottom meets the anchor's
        // top.
        showAtLocation(v, 0, 0, location[1] - h)

    }
}
