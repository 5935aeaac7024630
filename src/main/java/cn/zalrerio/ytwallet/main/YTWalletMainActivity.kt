/*
 * Wallet home screen. It draws under a transparent status bar, moves the top bar down by the
 * status bar height, and sets up three lists for accounts, sections and services. Every onResume
 * shows loading and asks the presenter to fetch. The presenter answers through setMainData,
 * showError or showNoNetwork, which switch a StatusLayout around vRoot between its error and
 * normal states. Retry in the error state calls the presenter again, and the top-bar buttons go
 * back, open settings or open a help page.
 */
package cn.zalrerio.ytwallet.main

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.YTBaseItemDecoration
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.MainData

import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.utils.DisplayUtil

import kotlinx.android.synthetic.main.ytwallet_act_main.*

/**
 * 钱包首页
 */
@AutoTracePage(eventId = "6.17.1.0.0", title = "钱包首页")
class YTWalletMainActivity : BaseActivity(), YTWalletMainContract.View {

    // The presenter receives this activity as its view and casts it to LifecycleOwner for its
    // request.
    private val mPresenter by lazy { YTWalletMainPresenter(this) }
    private val mAccountAdapter by lazy { YTWalletMainAccountAdapter() }
    private val mSectionAdapter by lazy { YTWalletMainSectionAdapter() }
    private val mServiceAdapter by lazy { YTWalletMainServiceAdapter() }
    // Built on first use, which is in initListener after setContentView, so vRoot already exists.
    private val vStatusLayout by lazy { StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together these let content extend under the status bar; fitBangScreen then moves the top
        // bar clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.transparent)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Must come before fitBangScreen, initView and initListener, because they all read views
        // from this layout.
        setContentView(R.layout.ytwallet_act_main)
        fitBangScreen()
        initView()
        initListener()
    }

    /**
     * 适配刘海屏，顶部栏下移状态栏高度
     */
    private fun fitBangScreen() {
        val status_height = ScreenUtils.getStatusHeight(this)
        // The cast only holds while the top bar's parent is a RelativeLayout; any other parent
        // throws ClassCastException.
        val params = vLayoutTopBar?.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = status_height
        vLayoutTopBar?.layoutParams = params
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the data is fetched again each time it becomes
        // visible.
        showLoading(true)
        mPresenter.start()
    }

    private fun initListener() {
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })
        vBtnBack.setOnClickListener {
            PluginAgent.onClick(it)
            finish()
        }
        vBtnSetting.setOnClickListener {
            PluginAgent.onClick(it)
            Nav.from(this).to("/YTWalletSetting")
        }
        vBtnHelp.setOnClickListener {
            PluginAgent.onClick(it)
            Nav.from(this).to("https://market.example/s/page/witness-help.html")
        }
    }

    private fun initView() {
        // No layout manager is set here; setMainData sets it once the number of accounts is known.
        vRecyclerAccount.addItemDecoration(YTBaseItemDecoration(RecyclerView.VERTICAL, Color.parseColor("#E8E8E8"), DisplayUtil.dip2px(12.0f)))
        vRecyclerAccount.adapter = mAccountAdapter

        // Sections are laid out in two columns.
        vRecyclerSection.layoutManager = GridLayoutManager(this, 2)
        vRecyclerSection.addItemDecoration(BaseItemDecoration(RecyclerView.VERTICAL, Color.parseColor("#E8E8E8")))
        vRecyclerSection.adapter = mSectionAdapter

        vRecyclerService.layoutManager = LinearLayoutManager(this)
        vRecyclerService.addItemDecoration(BaseItemDecoration(RecyclerView.VERTICAL, Color.parseColor("#E8E8E8")))
        vRecyclerService.adapter = mServiceAdapter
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

    override fun setMainData(data: MainData?) {
        hideLoading()
        if (data != null) {
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            vRoot.visibility = View.VISIBLE
            // The span count equals the number of accounts, so they all share one row: 3 accounts
            // give 3 columns. A null or empty list gives 1, because the span count must be
            // positive.
            vRecyclerAccount.layoutManager = GridLayoutManager(this, if (data.accounts.isNullOrEmpty()) 1 else data.accounts?.size ?: 1)
            mAccountAdapter.setItems(data.accounts)
            mSectionAdapter.setItems(data.sections)
            // The section and service blocks are hidden when their lists are null or empty.
            vLayoutProperty.visibility = if (data.sections.isNullOrEmpty()) View.GONE else View.VISIBLE
            mServiceAdapter.setItems(data.services)
            vLayoutService.visibility = if (data.services.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            // Null data is handled as a load failure and shows the default message.
            showError(null)
        }
    }

    override fun setPresenter(presenter: YTWalletMainContract.Presenter?) {

    }

}
