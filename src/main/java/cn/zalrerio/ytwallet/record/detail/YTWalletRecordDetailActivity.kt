/*
 * Shows one bill's detail. Before the content is set, Nav.inject fills mDetailId, and the screen
 * closes if the id is missing. initView wires the status layout's retry and the recycler. initData
 * asks the presenter to load. The presenter reports back through showNoNetwork, showError or
 * setDetail. The id getter exposes the injected id through the view contract. The toolbar's right
 * button navigates to the customer service route.
 */
package cn.zalrerio.ytwallet.record.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.RecordDetail
import com.common.image.imageloader.ImageLoader
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil
import kotlinx.android.synthetic.main.ytwallet_act_record_detail.*

/**
 * Description: 账单详情
 */
@AutoTracePage(eventId = "6.17.4.0.0", title = "账单详情")
class YTWalletRecordDetailActivity : BaseToolBarActivity(), YTWalletRecordDetailContract.View {

    // Wraps vRoot. It is created lazily, the first time initView uses it, so vRoot exists by then.
    private val vStatusLayout by lazy {
        StatusLayout(this, vRoot, 2)
    }

    // Created on first use and given this activity as its view.
    private val mPresenter by lazy {
        YTWalletRecordDetailPresenter(this)
    }

    private val mAdapter by lazy {
        YTWalletRecordDetailAdapter()
    }

    @JvmField
    var mDetailId: Long? = null

    companion object {
        /**
         * Must equal the key the injector reads, or mDetailId is never filled.
         */
        const val EXTRA_ID = "detailId"
    }

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        // Must run before the null check below, because until injection mDetailId is still null.
        Nav.inject(this)

        if (mDetailId == null) {
            ToastUtils.showShortToast("参数错误，请重试～")
            finish()
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.ytwallet_act_record_detail
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "账单详情"
        customUiConfig.mTopbarRightAreaName = "联系客服"
        return customUiConfig
    }

    override fun onToolbarRightPress(view: View?) {
        Nav.from(this).to("hipacapp://mall/CustomerService")
    }

    override fun initView() {
        super.initView()
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            // Retry repeats the same load that initData starts.
            override fun onRetry() {
                mPresenter.start()
            }
        })

        vRecycler.layoutManager = LinearLayoutManager(this)
        // The spacing is 20dp, converted to pixels before it is passed to the decoration.
        vRecycler.addItemDecoration(BaseItemDecoration(DisplayUtil.dip2px(20f)))
        vRecycler.adapter = mAdapter

    }

    override fun initData() {
        super.initData()
        mPresenter.start()
    }

    override fun setPresenter(presenter: YTWalletRecordDetailContract.Presenter?) {
    }

    override fun showNoNetwork() {
        // Hides loading before the error state is shown.
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the generic text, and setDetail(null) relies on
        // this by passing "".
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
    }

    override val id: Long? get() {
      return mDetailId
    }

    override fun setDetail(detail: RecordDetail?) {
        if (detail == null) {
            showError("")
            return
        }
        // Returns the status layout to STATE_INIT, which takes it out of the error state after a
        // successful retry.
        vStatusLayout.changeState(StatusLayout.STATE_INIT)

        ImageLoader.load(vIvType, detail.getLogo())
        vTvType.text = detail.getTypeName()
        vTvAmount.text = detail.getTransactionAmount()

        mAdapter.setItems(detail.getDetails())
        // Hides the list when the detail has no rows.
        vRecycler.visibility = if (detail.getDetails().isNullOrEmpty()) View.GONE else View.VISIBLE

    }
}
