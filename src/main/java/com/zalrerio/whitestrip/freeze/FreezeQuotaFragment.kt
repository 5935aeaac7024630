/*
 * Shows one tab of frozen quota: a header with the amount and a help dialog, and a paged list of
 * trade records. initData creates the presenter and requests page 1 for the current type. The
 * presenter answers through showFreezeQuotaInfo, showError, showNoNetwork and hideLoading.
 * Whole-page failures swap the content for vWholePageStatusLayout. An empty record list swaps only
 * the list for vRecordListStatusLayout.
 */
package com.zalrerio.whitestrip.freeze

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.freeze.entity.FreezeQuotaOpRecord
import com.zalrerio.whitestrip.freeze.entity.TradeOpRecord
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.webview.WebUrlMaker
import com.yt.utils.toFloatOrNullSafely
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

class FreezeQuotaFragment : BaseFragment() , FreezeQuotaContract.View{

    private lateinit var mPresenter: FreezeQuotaPresenter

    private var mAdapter: FreezeQuotaBillAdapter? = null

    private var mRecyclerView: XRecyclerView? = null
    /**
     * Sent as the type parameter of every page request, so it must be set before initData runs.
     */
    @FreezeQuotaType
    var type: Int = 0

    private var amountTV: TextView? = null

    private var infoIcon: View? = null

    /**
     * Filled from each response's message; until the first successful load the help dialog shows
     * an empty message.
     */
    private var helpMessage: String? = ""

    private var freezeQuotaView: View? = null

    private var vWholePageStatusLayout: StatusLayout? = null
    private var vRecordListStatusLayout: StatusLayout? = null

    companion object {
        const val PAGE_SIZE = 20
        const val PAGE_INIT = 1
    }

    override fun setLayoutResId(): Int {
       return R.layout.strip_act_freeze_quota_view_pager
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        freezeQuotaView = view?.findViewById(R.id.freeze_quota_fragment_layout)
        infoIcon = view?.findViewById(R.id.ic_info)
        infoIcon?.let {
            it.setOnClickListener {
                showInfoDialog()
            }
        }
        amountTV = view?.findViewById(R.id.amount_txt1)
        mRecyclerView = view?.findViewById(R.id.freeze_quota_recycler_view)
        mRecyclerView?.let {
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }
        freezeQuotaView?.let {
            // Wraps the whole content view, so error and no-network states can replace the entire
            // page.
            vWholePageStatusLayout = StatusLayout(mActivity as Activity, it, 0)
        }
        mRecyclerView?.let {
            // Wraps only the list, so the empty-records state leaves the amount header visible.
            vRecordListStatusLayout = StatusLayout(mActivity as Activity, it, 0)
        }
        initRecyclerView()
    }

    private fun showInfoDialog() {
        val dialogFragment = ChoiceDialog.getRedesignInstance()
        dialogFragment.setDialogTitle(getString(R.string.strip_freeze_quota_friendly_alarm))
        dialogFragment.setDialogMessage(helpMessage)
        dialogFragment.setDialogMessageVisibility(true)
        dialogFragment.setDialogMessageDividerVisibility(false)
        dialogFragment.setDialogSingleStyleSetting(getString(R.string.strip_freeze_quota_confirm)) {
            hideDialogFragment(dialogFragment as BaseDialogFragment?)
            false
        }
        showDialogFragment(dialogFragment)
    }

    private fun initRecyclerView() {
        mRecyclerView?.setPullRefreshEnabled(false)
        mRecyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
               // Next page number comes from the number of items already loaded, assuming full
               // pages of 20. For example, 40 loaded items give 40 / 20 + 1 = 3.
               val pageIndex  = (mAdapter?.getItemCount() ?: 0) / 20 +1
                mPresenter.loadFreezeQuotaInfo(pageIndex, PAGE_SIZE, type)
            }
        })

        mAdapter = FreezeQuotaBillAdapter().also {
            it.setOnItemClickListener (object : FreezeQuotaBillAdapter.OnItemClickListener{
                override  fun onItemClick(record: TradeOpRecord?) {
                    openTradeDetail(record)
                }
            })
        }
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * A null record is ignored. Otherwise the pay-detail URL is built from billPayNo and routed
     * through Dispatcher.
     */
    private fun openTradeDetail(record: TradeOpRecord?){
        record?.let {
            val uri = Uri.parse(WebUrlMaker.getWsPayDetail(null, it.billPayNo))
            Dispatcher.instance.dispatch(context, uri)
        }
    }

    override fun initData() {
        // The presenter is created here, and onLoadMore relies on it already being initialised.
        mPresenter = FreezeQuotaPresenter(this)
        mPresenter.loadFreezeQuotaInfo(PAGE_INIT, PAGE_SIZE, type)
    }

    override fun setPresenter(presenter: FreezeQuotaContract.Presenter?) {
    }

    override fun showFreezeQuotaInfo(record: FreezeQuotaOpRecord?, totalCount: Int?) {
        // Drops results that arrive after the host activity started finishing.
        if (mActivity != null && mActivity.isFinishing){
            return
        }
        // Restores the content that showError or showNoNetwork may have hidden after an earlier
        // failure.
        if(freezeQuotaView != null && freezeQuotaView?.visibility != View.VISIBLE) {
            freezeQuotaView?.visibility = View.VISIBLE
        }

        // With a null record the header and list stay unchanged, but the load-more footer is still
        // completed.
        record?.let {
            setFreezeQuotaAmountTitle(it)
            setFreezeQuotaList(it, totalCount)
        }
        mRecyclerView?.loadMoreComplete()
    }

    private fun setFreezeQuotaAmountTitle(record: FreezeQuotaOpRecord?) {
        helpMessage  = record?.message
        // Overdue quota shows the expired text instead of an amount. Otherwise the raw
        // freezeAmount is shown, and any value that parses to zero (for example "0" or "0.0")
        // becomes "0.00". A null amount clears the text.
        amountTV?.text = if (record?.overdue == true) getString(R.string.strip_freeze_quota_expired)
                            else         record?.freezeAmount?.run {
                            if(record?.freezeAmount?.toFloatOrNullSafely() == 0f) "0.00" else this}
    }

    private fun setFreezeQuotaList(record: FreezeQuotaOpRecord?, totalCount: Int?) {
       // Elvis binds tighter than the comparison, so a null total counts as 0 and shows the empty
       // state.
       if(totalCount ?: 0 > 0) {
           // With a positive total, an empty page means the server has nothing further, so
           // load-more is switched off.
           if (record?.detailTOList.isNullOrEmpty()) {
               mRecyclerView?.setLoadingMoreEnabled(false)
           } else {
               mAdapter?.addItems(ArrayList(record?.detailTOList ?: arrayListOf()))
               // more pages remain while fewer items are loaded than the server reports
               mRecyclerView?.setLoadingMoreEnabled((mAdapter?.mItems?.size ?: 0) < totalCount ?: 0)
           }
       }
        else {
           setNoRecordStatus()
       }
    }

    /**
     * Hides the list and shows the empty message in the list's status layout, with its background
     * cleared and no reload button.
     */
    private fun setNoRecordStatus(){
        mRecyclerView?.loadMoreComplete()
        mRecyclerView?.visibility = View.GONE
        vRecordListStatusLayout?.let {
            val layout = it.findViewById<View>(R.id.status_fl_container)
            layout?.background = null
        }
        vRecordListStatusLayout?.setErrorContent(getString(R.string.strip_freeze_quota_empty))
        vRecordListStatusLayout?.changeState(3)
        vRecordListStatusLayout?.setBtnReloadVisibility(false)
    }

    /**
     * Only ends the load-more footer; the visible content is left as it is.
     */
    override fun showEmpty() {
        mRecyclerView?.loadMoreComplete()
    }

    override fun hideLoading() {
        super.hideLoading()
        mRecyclerView?.loadMoreComplete()
    }

    /**
     * Used only for first-page failures. It hides the content and shows the message across the
     * whole page with no reload button.
     */
    override fun showError(message: String) {
        freezeQuotaView?.visibility = View.GONE
        vWholePageStatusLayout?.setErrorContent(message)
        vWholePageStatusLayout?.changeState(3)
        vWholePageStatusLayout?.setBtnReloadVisibility(false)
        mRecyclerView?.loadMoreComplete()
    }

    /**
     * Same whole-page treatment as showError, with the fixed network-error string.
     */
    override fun showNoNetwork() {
        freezeQuotaView?.visibility = View.GONE
        vWholePageStatusLayout?.setErrorContent(getString(R.string.strip_network_error))
        vWholePageStatusLayout?.changeState(3)
        vWholePageStatusLayout?.setBtnReloadVisibility(false)
        mRecyclerView?.loadMoreComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
