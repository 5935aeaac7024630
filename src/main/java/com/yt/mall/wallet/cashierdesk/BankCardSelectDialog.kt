/*
 * A bottom-anchored dialog for picking a bank card. It fills the screen width and three quarters
 * of the display height. It closes on an outside touch, on the close button, or after any card is
 * tapped. setItems only stores the cards; show pushes them into the adapter, so setItems must come
 * before show for a change to appear. A tap goes from the adapter's listener to this dialog's
 * OnItemSelectListener, and then the dialog dismisses.
 */
package com.yt.mall.wallet.cashierdesk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.CashierDeskInfo
import com.yt.utils.DisplayUtil

class BankCardSelectDialog constructor(context: Context) : Dialog(context, R.style.CustomDialogActivity) {
    /**
     * Stored until show, because the adapter does not exist before onCreate.
     */
    private var mItems: List<CashierDeskInfo.BankCard>? = null
    private var mAdapter: BankCardSelectAdapter? = null
    private var mOnItemSelectListener: OnItemSelectListener? = null

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        mOnItemSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.wallet_dialog_select_bankcard)

        //关闭按钮
        findViewById<IconTextView>(R.id.vBtnClose).setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }

        findViewById<RecyclerView>(R.id.vRecyclerBank).apply {
            layoutManager = LinearLayoutManager(this@BankCardSelectDialog.context)

            // Half-dp light grey divider between rows.
            addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(0.5F),  Color.parseColor("#E8E8E8")))
        }

        mAdapter = BankCardSelectAdapter()
        findViewById<RecyclerView>(R.id.vRecyclerBank).adapter = mAdapter
        // The dialog dismisses after every tap, even when no select listener is set.
        mAdapter?.setOnItemClickListener(object : BankCardSelectAdapter.OnItemClickListener {
            override fun onItemClick(item: CashierDeskInfo.BankCard?) {
                if (mOnItemSelectListener != null)
                    mOnItemSelectListener?.itemSelected(item)
                dismiss()
            }
        })


        // Window settings are applied after the content is set, anchoring the dialog to the bottom
        // at full width.
        var window = getWindow()
        var wl = window?.attributes
        wl?.gravity = Gravity.BOTTOM
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = provideHeight()
        window?.setAttributes(wl)
        setCanceledOnTouchOutside(true)


    }

    override fun show() {
        // On first display super.show runs onCreate, so mAdapter exists by the next line.
        super.show()
        mAdapter?.setItems(mItems)
    }

    fun setItems(items: List<CashierDeskInfo.BankCard>?) {
        mItems = items
    }

    /**
     * On a display 1920 pixels high this gives 1440.
     */
    private fun provideHeight(): Int {
        return (DisplayUtil.getDisplayHeight() * 1F * 3F / 4F).toInt()
    }

    interface OnItemSelectListener {
        fun itemSelected(item: CashierDeskInfo.BankCard?)
    }
}
