/*
 * Shows the user's bound bank cards as a stacked list, loads them through BankPresenter, and
 * either fills the adapter or switches the status layout to an error page. Card taps reach this
 * screen only after the adapter has updated each card's isShow flag. The screen then redraws so
 * the item decoration recomputes the overlap from those flags. Unbinding goes through a
 * SendCodeFragment dialog and adding a card opens BindBankActivity. Both paths, and the error
 * retry, finish by calling getBankList again.
 */
package com.yt.mall.wallet.bank

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.R
import com.yt.mall.wallet.SendCodeFragment
import com.yt.mall.wallet.bank.presenter.BankContract
import com.yt.mall.wallet.bank.presenter.BankPresenter
import com.yt.mall.wallet.model.BindRes
import com.yt.mall.wallet.model.Bank
import com.yt.util.DensityUtil
import com.yt.util.ToastUtils
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle

class BankListActivity : BaseToolBarActivity(), BankContract.View {

    companion object {
        const val BIND_REQUEST_CODE = 1001
    }

    private val mAdapter by lazy { BankAdapter() }
    private var mPosition: Int = 0
    /**
     * This is the same list instance handed to the adapter in setData, so the decoration reads the
     * isShow values the adapter toggles.
     */
    internal var mListBanks: List<Bank>? = null
    override fun setLayoutResId() = R.layout.wallet_activity_bank_list

    internal val mPresenter by lazy { BankPresenter(this) }

    override fun initData() {
        findViewById<RecyclerView>(R.id.walletBankRvList).layoutManager = (LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        findViewById<RecyclerView>(R.id.walletBankRvList).adapter = (mAdapter)

        findViewById<RecyclerView>(R.id.walletBankRvList).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Collapsed cards get a negative bottom offset so the next card is drawn over
                // them, while expanded cards and the last card get a 6dp gap. Example with three
                // cards and card 0 expanded: card 0 gets 6dp, card 1 gets -50dp, card 2 gets 6dp.
                if (!mListBanks.isNullOrEmpty()) {
                    val position = parent.getChildAdapterPosition(view)
                    val bank = mListBanks?.get(position)
                    // collapsed cards overlap the next one, except the last card
                    if (bank != null && !bank.isShow && position != ((mListBanks?.size ?: 0) - 1)) {
                        outRect.bottom = -DensityUtil.dp2px(this@BankListActivity, 50f)
                    } else {
                        outRect.bottom = DensityUtil.dp2px(this@BankListActivity, 6f)
                    }
                }
            }
        })

        mAdapter.setOnItemClickListener(object : BankAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                mPosition = position
                // A full redraw is needed because a tap also changes isShow on other cards, and
                // the decoration offsets are recomputed only on relayout.
                mAdapter.notifyDataSetChanged()
            }
        })

        mAdapter.setOnUnBindClickListener(object : BankAdapter.OnUnBindClickListener {
            override fun onUnBind(bank: Bank) {
                // The last remaining card cannot be unbound, so a one-button notice dialog is
                // shown and the verification dialog is not opened.
                if (mListBanks?.size == 1) {
                    YTCommonDialog.DialogBuilder(this@BankListActivity).apply {
                        setItemText("为保证Hi钱包正常使用，至少需绑定一张银行卡。")
                        setItemBtn(object : YTDialogItemMallBtnSingle("我知道了") {
                            override fun btnClick(editMsg: String) {
                            }
                        })
                    }.builder()
                    return
                }
                // Unbinding needs a code sent to the card's mobile number. On success the list is
                // fetched again so the removed card disappears.
                val fragment = SendCodeFragment.newUnBindInstance(bank.id, bank.mobile)
                fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.YTCommonDialogStyle)
                fragment.setCallBack(object : SendCodeFragment.OnCallback {
                    override fun onSuccess() {
                        ToastUtils.showToastWithImg("解绑成功！")
                        mPresenter.getBankList()
                    }
                    override fun showLoad() {
                        showLoading(true)
                    }
                    override fun hideLoad() {
                        hideLoading()
                    }
                    override fun bindResult(bind: BindRes?) {
                    }
                })
                fragment.show(supportFragmentManager, "SendCodeFragment")

            }
        })

        // Retrying from the error page repeats the same load as the initial call below.
        mStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getBankList()
            }
        })

        mPresenter.getBankList()
        findViewById<LinearLayout>(R.id.walletLlBankAddNewBank).setOnClickListener {
            PluginAgent.onClick(it)
            val intent = Intent(this@BankListActivity, BindBankActivity::class.java)
            // onActivityResult checks only the request code, not the result code, so returning
            // from BindBankActivity always reloads the list.
            startActivityForResult(intent, BIND_REQUEST_CODE)
        }
    }

    /**
     * Created on first use, which is the setErrorListener call in initData, so the container view
     * must already be in the layout by then.
     */
    private val mStatusLayout: StatusLayout by lazy {
        StatusLayout(this, findViewById<NestedScrollView>(R.id.walletBankSvContainer), 0)
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "银行卡"
            mIsDisplayRightIcon = false
            mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE
        }
    }

    override fun showLoading(cancel: Boolean) {
        super.showLoading(cancel)
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun setData(list: List<Bank>) {
        mListBanks = list
        mStatusLayout.changeState(StatusLayout.STATE_INIT)
        mAdapter.setData(mListBanks)
        // At five or more cards the add-card entry and its support text are hidden: 4 cards keeps
        // them visible, 5 hides them. Both branches set visibility, so a list that shrinks shows
        // them again.
        if (list.size >= 5) {
            findViewById<LinearLayout>(R.id.walletLlBankAddNewBank).visibility = View.GONE
            findViewById<TextView>(R.id.walletTvBankSupport).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.walletLlBankAddNewBank).visibility = View.VISIBLE
            findViewById<TextView>(R.id.walletTvBankSupport).visibility = View.VISIBLE
        }
    }

    override fun showNoNetwork() {
        mStatusLayout.setErrorContent("网络开小差了～")
        mStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        mStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        // A null message falls back to a generic default text.
        val msg = message ?: "数据错误，请重试"
        mStatusLayout.setErrorContent(msg)
        mStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        mStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BIND_REQUEST_CODE) {
            mPresenter.getBankList()
        }
    }
    override fun setPresenter(presenter: BankContract.Presenter) {

    }

    override fun showEmpty() {

    }
}
