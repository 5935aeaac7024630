/*
 * Shows the finance home screen: on each resume it shows loading and asks FinanceHomePresenter to
 * load, and the presenter calls back into showNoNetwork, showError or setData. An opened account
 * fills the header amounts and hands the debit list to FinanceHomeAdapter. A null or unopened
 * result follows the status link, if there is one, and closes the screen without animation. Error
 * states go through a StatusLayout over vRoot, and its retry restarts the presenter. The window
 * draws under the status bar, so the title is pushed down by the status bar height.
 */
package cn.zalrerio.mall.finance.home

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.history.HistoryDebitsActivity
import cn.zalrerio.mall.finance.model.HomeDate
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.activity.BaseActivity
import kotlinx.android.synthetic.main.finance_act_home.*

class FinanceHomeActivity : BaseActivity(), FinanceHomeContract.View {

    // Built lazily and first used in initListener, after setContentView, so the vRoot lookup runs
    // against the inflated layout.
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, findViewById<View>(R.id.vRoot), StatusLayout.TYPE_DEFAULT)
    }

    private val mPresenter: FinanceHomePresenter by lazy {
        FinanceHomePresenter(this)
    }

    private val mAdapter: FinanceHomeAdapter by lazy {
        FinanceHomeAdapter()
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fullscreen layout with a transparent status bar lets the header draw behind the bar;
        // fitBangScreen then moves the title down to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.transparent)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.finance_act_home)
        fitBangScreen()
        initView()
        initListener()
    }

    private fun fitBangScreen() {
        val statusHeight = ScreenUtils.getStatusHeight(this)
        // The cast fails at runtime if vTitle's parent is not a RelativeLayout. The top margin
        // becomes the status bar height, so a status height of 72 px places the title 72 px down,
        // just below the bar.
        val params = vTitle.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = statusHeight // 这里主要是应对刘海屏
        vTitle.layoutParams = params
    }

    private fun initView() {
        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.adapter = mAdapter
    }

    private fun initListener() {
        vBtnBack.setOnClickListener {
            PluginAgent.onClick(it)
            onBackPressed()
        }
        vBtnHistory.setOnClickListener {
            PluginAgent.onClick(it)
            HistoryDebitsActivity.startActivity(this)
        }
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the default failure text.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {

    }

    // Loading runs on every resume, not only in onCreate, so the screen reloads after returning
    // from the history or repay list screens.
    override fun onResume() {
        super.onResume()
        showLoading(true)
        mPresenter.start()
    }

    override fun setData(data: HomeDate?) {
        hideLoading()
        // Both null data and an unopened account go to the else branch.
        if (data !== null && data.isOpened) {
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            vRoot.visibility = View.VISIBLE
            // The header is red only when info is present and isOverdue is true; a null info
            // counts as not overdue.
            vLayoutHeader.setBackgroundResource(if (data.info?.isOverdue == true) R.drawable.finance_home_red else R.drawable.finance_home_blue)
            vTvAmountBalance.text = data.balanceStr
            vTvAmountUsed.text = data.amountUsedStr
            vTvAmountTotal.text = data.amountTotalStr
            mAdapter.setItems(data.info?.list)
        } else {
            data?.statusModel?.linkUrl?.let {
                if (it.isNotEmpty()) {
                    Nav.from(this).to(it) // 未开通跳转
                }
            }
            // The screen closes whether or not a link was followed.
            finishNoAnim()
        }
    }

    // Calling overridePendingTransition right after finish suppresses the exit animation; API 26
    // and above use the empty animation resource instead of 0.
    private fun finishNoAnim() {
        finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overridePendingTransition(R.anim.empty, R.anim.empty)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun setPresenter(presenter: FinanceHomeContract.Presenter?) {
    }
}
