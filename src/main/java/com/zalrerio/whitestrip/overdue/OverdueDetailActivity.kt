/*
 * Shows one overdue bill: initData checks the bill id extra and has an OverdueDetailPresenter load
 * it, and the presenter calls back to fill the detail view's text fields or to show a StatusLayout
 * error state wrapped around that view in initView. The toolbar's right button opens the bill
 * history screen.
 */
package com.zalrerio.whitestrip.overdue

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.bill.history.BillHistoryActivity
import com.zalrerio.whitestrip.overdue.entity.OverdueDetailOpRecord
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.scheme.SchemeUtil
import java.io.Serializable

class OverdueDetailActivity : BaseToolBarActivity(), OverdueDetailContract.View {

    companion object {
        private const val EXTRA_BILL_ID = "billId"
    }

    /**
     * Created only in initData after the bill id passes the check, so it stays uninitialised when
     * the activity finishes early.
     */
    private lateinit var mPresenter: OverdueDetailPresenter

    private var vStatusLayout: StatusLayout? = null
    private var overdueDetailView: View? = null

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.strip_overdue_detail)
        customUiConfig.mRightStyle = 1
        customUiConfig.mTopbarRightAreaName = getString(R.string.strip_history_bills)

        return customUiConfig
    }

    override fun onToolbarRightPress(v: View?) {
        val intent = Intent(this, BillHistoryActivity::class.java)

        // Forwards this screen's URL handler extras, cast to Serializable, to the history screen
        // under a fixed key.
        val from = SchemeUtil.getUrlHandlerExtras(this) as Serializable?
        intent.putExtra("url_handler_extra", from)

        startActivity(intent)
    }

    override fun setLayoutResId(): Int {
        return R.layout.strip_act_overdue_detail
    }

    override fun initData() {
        // A missing, empty or non-numeric extra falls back to -1, so the check below finishes the
        // activity without loading.
        val billId: Long = (intent.getStringExtra(EXTRA_BILL_ID) ?: "-1").toLongOrNull() ?: -1L
        // Zero is rejected too, so only positive ids reach the presenter.
        if (billId <= 0) {
            finish()
            return
        }

        mPresenter = OverdueDetailPresenter(this)
        mPresenter.loadOverdueDetail(billId)
    }

    override fun initView() {
        super.initView()

        val view = findViewById<View>(R.id.view_overdue_detail)
        overdueDetailView = view

        // Without the detail view no StatusLayout exists, so error and no-network callbacks change
        // no status display.
        if (view != null) {
            vStatusLayout = StatusLayout(this, view, 0)
        }
    }

    override fun setPresenter(presenter: OverdueDetailContract.Presenter) {

    }

    override fun showOverdueDetail(record: OverdueDetailOpRecord?) {
        // The view is made visible before the null check, so a null record leaves it shown with
        // whatever text the layout holds.
        overdueDetailView?.setVisibility(View.VISIBLE)
        record?: return

        overdueDetailView?.findViewById<TextView>(R.id.tv_overdue_amount_large)?.setText(record.amount)
        overdueDetailView?.findViewById<TextView>(R.id.tv_overdue_amount)?.setText(record.overdueAmount)
        overdueDetailView?.findViewById<TextView>(R.id.tv_overdue_happened_date)?.setText(record.overdueDate)
        overdueDetailView?.findViewById<TextView>(R.id.tv_overdue_days)?.setText(getString(R.string.strip_days_with_unit_day, record.overdueDay))
        overdueDetailView?.findViewById<TextView>(R.id.tv_liquidated_damages)?.setText(getString(R.string.strip_amount_with_unit_yuan, record.overdueInterest))
        overdueDetailView?.findViewById<TextView>(R.id.tv_liquidated_damages_tips)?.setText(record.overdueAmountDesc)
    }

    override fun showError(message: String) {
        // Hides the details and shows the message in the status layout's error state, with its
        // reload button hidden.
        overdueDetailView?.setVisibility(View.GONE)

        vStatusLayout?.setErrorContent(message)
        vStatusLayout?.changeState(3)
        vStatusLayout?.setBtnReloadVisibility(false)

    }

    override fun showNoNetwork() {
        // Unlike showError, this leaves the detail view's visibility as it is and shows a fixed
        // network error string.
        if (null == vStatusLayout) {
            return
        }

        vStatusLayout!!.setErrorContent(getString(R.string.strip_network_error))
        vStatusLayout!!.changeState(3)
        vStatusLayout!!.setBtnReloadVisibility(false)
    }

    override fun showEmpty() {

    }
}
