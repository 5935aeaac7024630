/*
 * Shows the coupon header and a paged list of goods for one coupon owner. initListener attaches
 * the adapter and the load-more listener, then requests the first page. Each reply arrives in
 * fillData, which fills the header, stamps the store id on the items, feeds the list and updates
 * the load-more footer. The state layout goes from Loading in initView to INIT on data, or to
 * Empty on an empty first page or an error.
 */
package com.zalrerio.shop.coupongoods

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.click
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.model.StoreBaseInfo
import com.refresh.SmartRefreshLayout
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.fragment.BaseFragment
import cn.zalrerio.vm.model.redpill.collect
import java.util.Locale

/**
 * 店铺优惠券商品页
 */
class StoreCouponGoodsFragment : BaseFragment(), StoreCouponGoodsContract.View {

    private val presenter: StoreCouponGoodsPresenter by lazy {
        StoreCouponGoodsPresenter(this)
    }
    private val couponOwnerId: String by lazy {
        arguments?.getString("couponOwnerId").orEmpty()
    }
    private val adapter: OneAdapter<SearchItemVO> by lazy {
        OneAdapter<SearchItemVO>().apply {
            register(SearchItemVO::class.java)
        }
    }

    override fun setLayoutResId(): Int = R.layout.fragment_store_coupon_goods

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "\u5e97\u94fa\u4f18\u60e0\u5238\u5546\u54c1"
        config.mLeftStyle = 0
        config.mTopbarLeftAreaName = getString(R.string.arrow_back)
        config.mDisMissTopbarBottomLine = true
        config.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE
        return config
    }

    override fun setPresenter(presenter: StoreCouponGoodsContract.Presenter) {

    }

    override fun initView(view: android.view.View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        stateLayout.changeState(StateLayout.State.Loading)
    }

    override fun initListener() {
        super.initListener()
        // The adapter is attached before the first request, so the first fillData updates a list
        // that is already bound.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnLoadMoreListener {
                    presenter.findGoodsWithCouponOwnerId(couponOwnerId)
                }
        // The presenter holds no page yet, so this is the first-page load; later load-more calls
        // reuse the same method.
        presenter.findGoodsWithCouponOwnerId(couponOwnerId)
    }

    override fun fillData(data: StoreCouponGoodsResponse?, isRefresh: Boolean, hasNext: Boolean) {
        stateLayout.changeState(StateLayout.State.INIT)

        fillCoupon(data?.couponInfo, data?.storeInfo)

        // Copies the response's store id onto every non-null item and skips null entries. If
        // storeInfo is missing, each item's storeId is set to null.
        data?.itemList?.filterNotNull()?.forEach { it.storeId = data.storeInfo?.storeId }
        adapter.notifyDataSetChanged(data?.itemList, isRefresh)

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishLoadMore()
        // When hasNext is false, including when the response carried none, further load-more is
        // switched off.
        refreshLayout.setNoMoreData(!hasNext)

        // An empty later page leaves the list as it is; only an empty first page switches to the
        // empty state.
        if (data?.itemList.isNullOrEmpty() && isRefresh) {
            showEmpty()
        }
    }

    private fun fillCoupon(couponInfo: StoreCouponInfo?, storeInfo: StoreBaseInfo?) {
        requireView().findViewById<TextView>(R.id.couponDiscount).text = couponInfo?.feeToCut
        requireView().findViewById<TextView>(R.id.couponExpirationDate).text = couponInfo?.validDate
        requireView().findViewById<IconTextView>(R.id.storeName).apply {
            text = String.format(Locale.getDefault(), getString(R.string.store_coupon_goods_store_name), storeInfo?.storeName.orEmpty())
            // The listener is set again on each fillData, so it uses the latest store info. With a
            // null or empty storeUrl, a tap neither navigates nor calls collect.
            click {
                val url = storeInfo?.storeUrl
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(this@StoreCouponGoodsFragment).to(url)
                    storeInfo?.redPill.collect()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showNoNetwork() {
        stateLayout?.let {
            it.setErrorTitle("网络开小差儿了~")
        }
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun showEmpty() {
        showError(null)
    }

    override fun showError(message: String?) {
        // A null message, as passed by showEmpty, falls back to the default text for both title
        // and content.
        stateLayout.setEmptyTitle(message ?: "暂无商品")
        stateLayout.setEmptyContent(message ?: "暂无商品")
        stateLayout.changeState(StateLayout.State.Empty)
    }
}
