/*
 * Shows a bottom dialog where the user picks one cancellation reason. The confirm button starts
 * disabled and is handed to the adapter, which enables it once a reason is selected. Confirming
 * passes the adapter's selected item to the listener and then dismisses the dialog. The close
 * button dismisses without notifying anyone.
 */
package com.yt.mall.webview.script.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.webview.R
import com.yt.mall.webview.model.ReasonItemVO
import kotlinx.android.synthetic.main.layout_cancel_order_menu.*

class CancelOrderMenu(context: Context, private val mReasons: List<ReasonItemVO>) : Dialog(context, R.style.add_dialog) {

    private var mListener: OnItemSelectedListener? = null

    // Lazy, so the adapter is built on first use in onCreate.
    private val mAdapter: CancelOrderAdapter by lazy {
        CancelOrderAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_cancel_order_menu)
        //关闭
        vBtnClose.setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }
        //Confirm
        vBtnCommit.isEnabled = false
        vBtnCommit.setOnClickListener {
            PluginAgent.onClick(it)
            // Passes whatever getSelectedItem returns, so the listener must accept null.
            mListener?.onItemSelected(mAdapter.getSelectedItem())
            dismiss()
        }
        vRecycler.layoutManager = LinearLayoutManager(context)
        // setItems clears the selected flags on mReasons, so each time the dialog is built it
        // starts with no reason chosen.
        mAdapter.setItems(mReasons)
        mAdapter.setController(vBtnCommit)
        vRecycler.adapter = mAdapter
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            val metrics = DisplayMetrics()
            it.windowManager.defaultDisplay.getMetrics(metrics)
            // Full width and 70% of the screen height, so a 2000-pixel-tall display gives a
            // 1400-pixel dialog.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (metrics.heightPixels * 0.7f).toInt())
            it.setGravity(Gravity.BOTTOM)
        }

    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        mListener = listener
    }

    //----------------------------------------------------------------------------------------------

    interface OnItemSelectedListener {

        fun onItemSelected(itemVO: ReasonItemVO?)

    }

}
