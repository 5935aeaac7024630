/*
 * Hosts a store's goods list for one category. It reads the supplier, store and category IDs from
 * intent extras, which are null if an extra is missing. It styles the status bar, then sets up the
 * store title bar with the store ID, a keyword source, click tracking and placeholder text. It
 * then places CategoryGoodsFragment in the container with those IDs. It also reports page
 * statistics extras that include the supplier and store IDs.
 */
package com.zalrerio.shop.category

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import cn.zalrerio.vm.model.redpill.newClickRedPill
import com.zalrerio.ktx.replaceFragment
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.shop.R
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import kotlinx.android.synthetic.main.activity_category_goods.*

@AutoTracePage(eventId = "6.12.7.0.0", title = "店铺分类商品列表页", areaExpose = true)
class CategoryGoodsActivity : BaseToolBarActivity(), ExtrasDataProvider {

    // Read lazily, so the intent is only read when onCreate first uses the value.
    private val supplierId by lazy { intent.getStringExtra(KEY_SUPPLIER_ID) }

    private val storeId by lazy { intent.getStringExtra(KEY_STORE_ID) }

    private val categoryId by lazy { intent.getStringExtra(KEY_CATEGORY_ID) }

    override fun setLayoutResId(): Int = R.layout.activity_category_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and statusBarColor need API 23 or higher. The light flag
        // switches to dark icons so they show on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }

        storeTitle.alpha(1f)

        storeTitle.apply {
            setStoreId(storeId)
            setKeywordSource(KeywordSource.storeCategoryGoods())
            setGoSearchPoint(newClickRedPill("6.12.7.1.1", "分类页商品搜索入口", RedpilParams.newParams().add("store_id", storeId).toJson()))
           input?.setText("店铺内搜索商品")
        }
        // Raises the title bar above the fragment content so it casts a shadow.
        ViewCompat.setElevation(storeTitle, 10.0f)
        replaceFragment(R.id.category_fragment_container,
                CategoryGoodsFragment.newInstance(supplierId, storeId, categoryId))
    }

    // Callers must use these keys when adding extras to the launching intent.
    companion object {

        private const val KEY_SUPPLIER_ID = "supplierId"

        private const val KEY_STORE_ID = "storeId"

        private const val KEY_CATEGORY_ID = "categoryId"

        private const val KEY_CATEGORY_NAME = "categoryName"
    }

    // Uses the same statistics code as the page annotation, and adds the supplier and store IDs as
    // JSON fields.
    override fun provideStatisticExtras(): RpPageExtra = RpPageExtra().apply {
        title = "店铺分类商品列表页"
        statisticsCode = "6.12.7.0.0"
        extendFields = RedpilParams.newParams().add("supplier_id", supplierId).add("store_id", storeId).toJson()
    }
}
