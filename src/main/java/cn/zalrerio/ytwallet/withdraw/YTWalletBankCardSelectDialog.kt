/*
 * Opens a dialog at the bottom of the screen that lists bound cards through
 * YTWalletBankCardSelectAdapter and reports which card was tapped. Callers pass the cards with the
 * chainable setItems and then call show. The adapter is only built in onCreate, which Dialog runs
 * on the first show, so the list is kept here until show hands it over. A row tap sends the card
 * to OnItemSelectListener and closes the dialog. The close button and taps outside close it with
 * no callback.
 */
package cn.zalrerio.ytwallet.withdraw

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BindBankCard
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.utils.DisplayUtil
import kotlinx.android.synthetic.main.ytwallet_dialog_select_bankcard.*

class YTWalletBankCardSelectDialog(context : Context) : Dialog(context, R.style.CustomDialogActivity) {

    private var mAdapter : YTWalletBankCardSelectAdapter? = null

    // Kept here because setItems may be called before onCreate, when there is no adapter yet.
    private var mItems : List<BindBankCard>? = null

    private var mOnItemSelectListener : OnItemSelectListener? = null

    fun setOnItemSelectListener(listener: OnItemSelectListener){
        mOnItemSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ytwallet_dialog_select_bankcard)
        vBtnClose.setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }

        vRecyclerBank.layoutManager = LinearLayoutManager(context)
        vRecyclerBank.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(0.5f), Color.parseColor("#E8E8E8")))
        mAdapter = YTWalletBankCardSelectAdapter()
        vRecyclerBank.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : YTWalletBankCardSelectAdapter.OnItemClickListener{
            override fun onItemClick(item: BindBankCard?) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                mOnItemSelectListener?.itemSelected(item)
                dismiss()
            }
        })

        // The changed attributes are assigned back to the window so the new gravity and size take
        // effect.
        val lParam: WindowManager.LayoutParams? = window?.attributes
        lParam?.gravity = Gravity.BOTTOM
        lParam?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lParam?.height = provideHeight()
        window?.attributes = lParam

        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        // super.show comes first because on the first show it runs onCreate, which creates
        // mAdapter; without it, setItems would do nothing.
        super.show()
        mAdapter?.setItems(mItems)
    }

    fun setItems(items: List<BindBankCard>?) : YTWalletBankCardSelectDialog{
        this.mItems = items
        return this
    }

    private fun provideHeight() : Int{
        // The math is done in float. For a display height of 1920, 1920 × 3 = 5760 and 5760 / 4 =
        // 1440 pixels.
        return (DisplayUtil.getDisplayHeight().toFloat() * 1f * 3/ 4).toInt()
    }

    interface OnItemSelectListener{
        fun itemSelected(item: BindBankCard?)
    }
}
