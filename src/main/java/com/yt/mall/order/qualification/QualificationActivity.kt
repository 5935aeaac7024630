/*
 * Shows the qualification documents for one trade. The injected tradeId drives a presenter
 * request, and the view callbacks switch a status overlay between loading, error, empty and
 * content states while the adapter holds the products. initData must run injection before starting
 * the presenter, and the retry button restarts the same request.
 */
package com.yt.mall.order.qualification

import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.R
import com.yt.mall.order.model.Qualification
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil
import kotlinx.android.synthetic.main.order_act_qualification.*

@AutoTracePage(eventId = "6.1.106.0.0", title = "查看资质页面")
class QualificationActivity : BaseToolBarActivity(), QualificationContract.View {

    // Created lazily on first use; passing this activity as the view lets the presenter read the
    // trade id and push results back.
    private val mPresenter: QualificationPresenter by lazy { QualificationPresenter(this) }
    private val vStatusLayout: StatusLayout by lazy { StatusLayout(this, vLayoutRoot, StatusLayout.TYPE_DEFAULT) }

    // @JvmField exposes a plain field so the injector can assign activity.mTradeId directly.
    @JvmField
    var mTradeId: String? = null

    private val mAdapter: QualificationProductAdapter by lazy { QualificationProductAdapter() }

    override fun setLayoutResId(): Int = R.layout.order_act_qualification

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "查看资质"
        }
    }

    override fun initView() {
        super.initView()
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })

        vRecycler.layoutManager = LinearLayoutManager(this)
        vRecycler.addItemDecoration(BaseItemDecoration(DisplayUtil.dip2px(10F)))
        vRecycler.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        // Injection must come before the check below, otherwise mTradeId is still null and the
        // screen closes; a null or empty id finishes the activity without any request.
        Nav.inject(this)
        if (mTradeId.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误，请重试～")
            finish()
            return
        }
        mPresenter.start()
    }

    override fun setPresenter(presenter: QualificationContract.Presenter?) {
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setEmptyContent("暂无相关数据")
        vStatusLayout.changeState(StatusLayout.STATE_EMPTY)
        vStatusLayout.setBtnReloadVisibility(false)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // Null or empty server messages fall back to the default error text.
        vStatusLayout.setErrorContent(message?.takeIf { it.isNotEmpty() } ?: "获取数据错误，请重试～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun getTradeId(): String? {
        return mTradeId
    }

    override fun showData(data: MutableList<Qualification>?) {
        // Null and empty lists both go to the empty state, and the adapter is left untouched in
        // that case.
        if (data.isNullOrEmpty()) {
            showEmpty()
            return
        }
        vStatusLayout.changeState(StatusLayout.STATE_INIT)

        mAdapter.setItems(data)
    }

    companion object {
        /**
         * Same key the injector reads, so code building the Intent should use it.
         */
        const val EXTRA_KEY_TRADE_ID = "tradeId"
    }
}
