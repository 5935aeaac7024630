/*
 * Shows a store's detail page. initView injects storeId and registers the license click handler.
 * It then creates the presenter and asks it to load the detail. The presenter calls back fillData,
 * which stores the detail and renders the header, text fields and one row per score. The license
 * button depends on that load having finished, because the presenter only keeps a URL after a
 * successful response.
 */
package com.zalrerio.shop.detail

import android.text.Spanned
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.ktx.click
import com.zalrerio.ktx.toDp
import com.zalrerio.ktx.toHtml
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.model.StoreBaseInfo
import com.zalrerio.shop.model.StoreScore
import com.zalrerio.shop.model.detail.StoreHomeDetail
import com.zalrerio.shop.template.StoreHeaderT
import com.zalrerio.shop.template.vo.StoreHomeHeaderVO
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.statistics.RedpilParams
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.activity_supplier_shop_detail.*

class StoreDetailActivity : BaseToolBarActivity(), SupplierShopDetailContract.View {
    companion object {
        private const val KEY_STORE_ID = "storeId"
    }

    // Assigned from the storeId extra by the args injector. It stays empty if the extra is absent.
    @JvmField
    var storeId = ""

    // Null until fillData runs. The license click reads the supplier id for its tracking event
    // from here.
    private var detail: StoreHomeDetail? = null

    private var presenter: SupplierShopDetailContract.Presenter? = null

    override fun initView() {
        // Must run before getDetail below, otherwise the request would carry the empty default
        // storeId.
        Nav.inject(this)

        licenseInformation.click {
            // Read from the presenter's last response, so this is null until the detail request
            // has succeeded.
            val licenseUrl = presenter?.getAptitudeH5Url()

            if (licenseUrl == null || licenseUrl.isEmpty()) {
                ToastUtils.showInCenter("该店铺暂未上传")
            } else {
                Nav.from(this@StoreDetailActivity)
                    .to(licenseUrl)

                // Tracking parameters for the click event pair the supplier id from the loaded
                // detail with this page's storeId.
                val params = RedpilParams.newParams()
                    .add("supplier_id", detail?.supplierId)
                    .add("store_id", storeId)
                    .toJson()
                collect(
                    newClickRedPill(
                        "6.12.2.1.1",
                        "店铺详情证照信息",
                        params
                    )
                )
            }
        }

        // Created here rather than passed in through setPresenter. getDetail shows loading and
        // later calls fillData on this activity.
        presenter = SupplierShopDetailPresenter(this)
        presenter?.getDetail(storeId)
    }

    override fun fillData(detail: StoreHomeDetail) {
        this.detail = detail

        // A header template is rebuilt over headerLayout on every fill.
        val header = StoreHeaderT(headerLayout)

        val baseInfo = StoreBaseInfo.find(detail)
        header.bindData(
            StoreHomeHeaderVO(
                baseInfo,
                false
            )
        )
        introduction.text = detail.introduction
        saleBrand.text = detail.saleBrandName
        shopArea.text = detail.areaName
        shopOpenTime.text = detail.openTimeStr

        //评分项
        val scores = detail.scoreList
        // Cleared first so that a repeated fillData does not append duplicate score rows.
        scoreLayout.removeAllViews()
        if (scores != null) {
            scores.filterNotNull().forEach { score ->
                val t = TextView(this)
                t.textSize = 12f
                t.setTextColor(ContextCompat.getColor(this, R.color.gray_999999))
                t.text = getScoreDesc(score)
                t.setSingleLine(true)
                val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.topMargin = 6.toDp().toInt()
                scoreLayout.addView(t, p)
            }
        }

    }

    private fun getScoreDesc(data: StoreScore): Spanned {
        val type = data.type
        val rate = data.rate
        val score = data.score

        // A negative rate is drawn green, and zero or a positive rate red. For example, rate -5
        // gives "低于5%同行" in green, and rate 0 gives "与同行持平" in red.
        val rateColor = if (rate < 0) "#08D66F" else "#FA3246"
        val rateSuggestion = if (rate < 0) {
            "低于${Math.abs(rate)}%同行"
        } else if (rate > 0) {
            "高于${Math.abs(rate)}%同行"
        } else {
            "与同行持平"
        }

        // A score of zero or less hides both the score and the comparison, leaving only the type
        // and a dash. Score 4.8 with rate 12 gives "type：" followed by red "4.8分     高于12%同行".
        val html = if (score <= 0) {
            "$type：-"
        } else {
            "$type：<font color='$rateColor'>${score}分     $rateSuggestion</font>"
        }

        // Turns the font tag into colored spans for the TextView.
        return html.toHtml()
    }

    override fun setPresenter(presenter: SupplierShopDetailContract.Presenter) {
        this.presenter = presenter
    }

    override fun showNoNetwork() {

    }

    override fun showEmpty() {
    }

    override fun showError(error: String) {
    }

    override fun setLayoutResId(): Int {
        return R.layout.activity_supplier_shop_detail
    }

    // Top bar titled 店铺详情 with a back-arrow left area.
    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "店铺详情"
        config.mLeftStyle = 0
        config.mTopbarLeftAreaName = this.getString(com.zalrerio.shop.R.string.arrow_back)
        config.mDisMissTopbarBottomLine = false
        return config
    }
}
