/*
 * Fills a store header row with the logo, the name, an overall-score line, a return-rate line and
 * one row per shop score. `initView` looks up the views once and installs a click handler. The
 * handler reads the holder's bound `data` at click time, so it acts on whichever item `onBindData`
 * last received. Each bind rebuilds the score rows from scratch.
 */
package com.zalrerio.shop.template

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import com.common.image.imageloader.ImageLoader
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.ktx.setVisible
import com.zalrerio.model.detail.model.ShopScore
import com.zalrerio.nav.Nav
import com.zalrerio.shop.StoreContract
import com.zalrerio.shop.template.vo.StoreHomeHeaderVO
import java.util.Locale
import com.zalrerio.shop.R

/**
 * 店铺顶部模块
 */
class StoreHeaderT(itemView: View) : BaseViewHolder<StoreHomeHeaderVO>(itemView) {

    /**
     * These start null and are filled in `initView`; the safe calls below then skip any view the
     * layout lacks.
     */
    private var headerShopLogo: ImageView? = null
    private var headerShopName: TextView? = null
    private var headerShopScore: TextView? = null
    private var headerReturnRate: TextView? = null
    private var headerScoreContainer: LinearLayout? = null
    private var headerArrow: View? = null

    override fun initView() {
        headerShopLogo = itemView.findViewById(R.id.headerShopLogo)
        headerShopName = itemView.findViewById(R.id.headerShopName)
        headerShopScore = itemView.findViewById(R.id.headerShopScore)
        headerReturnRate = itemView.findViewById(R.id.headerReturnRate)
        headerScoreContainer = itemView.findViewById(R.id.headerScoreContainer)
        headerArrow = itemView.findViewById(R.id.headerArrow)

        // Nothing happens unless data is bound, `showRightArrow` is true and `baseInfo` is
        // non-null. In that case the click opens the store detail route and records a click event.
        itemView.click { view ->
            data
                ?.takeIf { it.showRightArrow }
                ?.baseInfo
                ?.let {
                    Nav.from(view.context)
                        .withString("storeId", it.storeId)
                        .to("/SupplierShopDetail")

                    (view.context as? StoreContract.View)?.getExtendsFields()?.toJson().orEmpty().let {
                        collect(newClickRedPill("6.12.1.1.1",
                            "店铺首页跳转店铺详情",it))
                    }
                }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(data: StoreHomeHeaderVO) {
        val storeBaseInfo = data.baseInfo

        ImageLoader.load(headerShopLogo, storeBaseInfo.storePic)

        headerShopName?.text = storeBaseInfo.storeName

        // The arrow also needs a non-empty name. The click handler checks only `showRightArrow`,
        // so a nameless store still navigates with the arrow hidden.
        headerArrow?.setVisible(!storeBaseInfo.storeName.isNullOrEmpty() && data.showRightArrow)

        headerShopScore?.text = storeBaseInfo.showTotalScoreStr

        val start = "综合评分:"
        // With `showTotalScore` 4.86 the text is "综合评分:4.9"; the default locale decides the
        // decimal separator. ':' sits at index 4, so the dimmed span covers indices 0 until 5, the
        // label and its colon.
        val spannableString =
            SpannableString(start + String.format(Locale.getDefault(), "%.1f", storeBaseInfo.showTotalScore))
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
            0,
            start.indexOf(":") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        headerShopScore?.text = spannableString

        // The value is appended unformatted. ':' is at index 3, so the dim span ends at 4.
        val rateString = "回头率:${storeBaseInfo.returnRate}"
        val spannableStringRate = SpannableString(rateString)
        spannableStringRate.setSpan(
            ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
            0,
            rateString.indexOf(":") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        headerReturnRate?.text = spannableStringRate

        // Null entries are skipped, and a null list adds no rows. The container is cleared before
        // the rows are appended.
        headerScoreContainer?.removeAllViews()
        storeBaseInfo.scoreList
            ?.filterNotNull()
            ?.forEach {
                headerScoreContainer?.addView(getScoreItemView(it))
            }
    }

    @SuppressLint("SetTextI18n")
    private fun getScoreItemView(data: ShopScore): View {
        // Passing the container with attachToRoot false gives the row its layout params without
        // adding it; the caller adds it. The cast fails if the layout root is not a
        // `LinearLayout`.
        val view = LayoutInflater.from(context).inflate(R.layout.zalrerio_store_item_shop_score, headerScoreContainer, false) as LinearLayout
        view.findViewById<TextView>(R.id.score).let {
            it.text = data.matchScore
        }
        view.findViewById<TextView>(R.id.arrow).let {
            // Only the sign of `trendType` matters: above 0 gives "高", below 0 gives "低", 0 gives
            // "平".
            when {
                data.trendType > 0 -> {
                    it.text = "高"
                }
                data.trendType < 0 -> {
                    it.text = "低"
                }
                else -> {
                    it.text = "平"
                }
            }
            // Zero shares the red colour with rising trends; only negative values get the green
            // one.
            if (data.trendType >= 0) {
                it.setTextColor(ContextCompat.getColor(context, R.color.red_fa3246))
            } else {
                it.setTextColor(Color.parseColor("#FF08D66F"))
            }
        }
        view.findViewById<TextView>(R.id.type).let {
            it.text = data.scoreDesc
        }

        return view
    }
}
