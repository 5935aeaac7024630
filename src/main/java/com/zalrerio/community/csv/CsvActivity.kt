/*
 * An activity that loads the record for a code passed in its intent, lets the user confirm it, and
 * then shows the outcome. initData reads EXTRA_CODE and asks CsvPresenter to query; the code is
 * exposed to the presenter through getCode. The CsvContract.View callbacks then fill the screen:
 * setCsvInfo shows the detail panel, csvResult swaps in the result panel, and showError or
 * showNoNetwork hand control to the StatusLayout error state. The detail, bottom and result panels
 * are switched by visibility only. initView doubles as a reset that hides all three panels.
 */
package com.zalrerio.community.csv

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.community.R
import com.zalrerio.community.model.CsvInfo
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.CustomUiUpdateParam
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.community_act_cav.*

class CsvActivity : BaseToolBarActivity(), CsvContract.View {
    // Stays null until initData runs, and also if the intent carried no EXTRA_CODE.
    private var mCode: String? = null
    private val mPresenter by lazy {
        CsvPresenter(this)
    }

    // Wraps vLayoutRoot and is created lazily, so the layout is already inflated when it is first
    // used. State 0 is set once content is shown, and state 3 is set by both error paths.
    private val vStatusLayout by lazy {
        StatusLayout(this, vLayoutRoot, 0)
    }

    private val mAdapter by lazy {
        CsvAdapter()
    }

    override fun setLayoutResId(): Int {
        return R.layout.community_act_cav
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "扫码核销"
        return customUiConfig
    }

    override fun initView() {
        super.initView()
        vLayoutDetail.visibility = View.GONE
        vLayoutBottom.visibility = View.GONE
        vLayoutResult.visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        mCode = intent.getStringExtra(EXTRA_CODE)
        vRvCsv.layoutManager = LinearLayoutManager(this)
        vRvCsv.adapter = mAdapter

        // Queries once on open; the StatusLayout retry button repeats the same query.
        mPresenter.query()
    }

    override fun initListener() {
        super.initListener()
        vBtnCav.setOnClickListener {
            PluginAgent.onClick(it)
            mPresenter.csv()
        }
        vBtnCavAgain.setOnClickListener {
            PluginAgent.onClick(it)
            // The current screen is finished so that going back from the new ScanCsvActivity does
            // not return to this finished record.
            startActivity(Intent(this, ScanCsvActivity::class.java))
            finish()
        }
        vStatusLayout.setErrorListener(object :StatusLayout.ErrorListener{
            override fun onRetry() {
                mPresenter.query()
            }
        })

    }

    override fun getCode(): String? {
        return mCode
    }

    // A null csvInfo changes nothing except hiding the loading indicator. A null or empty details
    // list is treated as an error. With isCsv true, the bottom bar is hidden and vLayoutHasCsv is
    // shown; with isCsv false or null, the reverse happens.
    override fun setCsvInfo(csvInfo: CsvInfo?) {
        csvInfo?.let { c ->
            if (c.details.isNullOrEmpty()) {
                showError("数据错误")
            } else {
                vLayoutResult.visibility = View.GONE
                vLayoutDetail.visibility = View.VISIBLE
                vLayoutBottom.visibility = if (c.isCsv != true) View.VISIBLE else View.GONE
                vLayoutHasCsv.visibility = if (c.isCsv == true) View.VISIBLE else View.GONE

                vTvTime.text = String.format("核销时间：%s", c.csvTime)

                mAdapter.setItems(c.details)

                // The product panel is hidden before the item check, so a record without an item
                // does not show stale product data.
                vLayoutProduct.visibility = View.GONE
                c.item?.let { i ->
                    vLayoutProduct.visibility = View.VISIBLE
                    ImageLoader.load(vIvProduct, i.pic)
                    vTvProductName.text = i.itemName
                    vTvProductNum.text = "X" + i.num
                    vTvProductFeature.text = i.feature
                }
                vStatusLayout.changeState(0)
            }
        }
        hideLoading()
    }

    // Only an explicit true counts as success; false or null shows the failure image and toasts
    // msg.
    override fun csvResult(result: Boolean?, msg: String?) {
        vLayoutDetail.visibility = View.GONE
        vLayoutBottom.visibility = View.GONE
        vLayoutResult.visibility = View.VISIBLE
        if (result == true) {
            vIvResult.setImageResource(R.drawable.community_csv_success)
            vTvResult.text = "核销成功"
        } else {
            vIvResult.setImageResource(R.drawable.community_csv_faile)
            vTvResult.text = "核销失败"
            ToastUtils.showShortToast(msg)
        }

        // This class's buildUpdateParam defines a result-page title and a right-hand close entry,
        // and pressing that entry finishes the activity.
        updateToolbar()
    }

    override fun showEmpty() {
    }

    // Panels are cleared first; the reload button stays visible so the user can retry the query.
    override fun showNoNetwork() {
        initView()
        vStatusLayout.setErrorLogoType(2)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(3)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    // The on-screen text is fixed whatever msg says, which only appears in the toast. Reload is
    // hidden, so this state cannot be retried from the screen.
    override fun showError(msg: String?) {
        hideLoading()
        initView()
        vStatusLayout.setErrorLogoType(1)
        vStatusLayout.setErrorContent("扫码失败，请确认是否使用了正确核销码")
        vStatusLayout.changeState(3)
        vStatusLayout.setBtnReloadVisibility(false)
        ToastUtils.showShortToast(msg)
    }

    override fun setPresenter(presenter: CsvContract.Presenter?) {
    }


    override fun buildUpdateParam(): CustomUiUpdateParam {
        val builder = CustomUiUpdateParam.Builder()
        builder.addParam(CustomUiUpdateParam.LeftArea())
        builder.addParam(CustomUiUpdateParam.Title("核销结果页"))
        val rightAreaParam = CustomUiUpdateParam.RightArea(getString(R.string.community_csv_close))
        rightAreaParam.style = 0
        rightAreaParam.color = "#030303"
        builder.addParam(rightAreaParam)
        return builder.build()
    }

    override fun onToolbarRightPress(view: View?) {
        super.onToolbarRightPress(view)
        finish()
    }

    companion object {
        const val EXTRA_CODE = "code"

        /**
         * A null context starts nothing.
         */
        fun startActivity(context: Context?, code: String?) {
            context?.let {
                val intent = Intent(it, CsvActivity::class.java)
                intent.putExtra(EXTRA_CODE, code)
                it.startActivity(intent)
            }
        }
    }
}
