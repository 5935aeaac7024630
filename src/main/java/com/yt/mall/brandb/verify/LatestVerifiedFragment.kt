/*
 * Shows recently verified brands and routes empty, error and no-network results into a state
 * layout. The presenter loads the list on the first initData call. setBrandList then either shows
 * the empty state or resets the layout and hands the data to the adapter. Tapping a brand replaces
 * this fragment in fragment_container with BrandGoodsFragment and adds it to the back stack, which
 * the activity's back handling pops.
 */
package com.yt.mall.brandb.verify

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yt.custom.view.StateLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.VerifiedBrand
import com.yt.mall.brandb.model.VerifiedBrandList
import com.yt.mall.brandb.verify.adapter.LatestVerifiedAdapter
import com.yt.mall.brandb.verify.goods.BrandGoodsFragment
import com.yt.statistics.annotation.AutoTracePage
import kotlinx.android.synthetic.main.brandb_fragment_latest_verified.*

@AutoTracePage(eventId = "6.11.2.0.0", title = "最近审核通过品牌页")
class LatestVerifiedFragment : BaseFragment(), LatestVerifiedContract.View {

    // Makes initData request the list only once per instance; onRetry bypasses this flag.
    private var isFirst = true

    private val mPresenter by lazy { LatestVerifiedPresenter(this) }
    // Lazy so that mViewBrandClickListener, declared below, is already assigned when the adapter
    // is built; an eager initializer would pass null.
    private val mAllAdapter by lazy { LatestVerifiedAdapter(mActivity, mViewBrandClickListener) }
    private val mViewBrandClickListener = object : LatestVerifiedAdapter.OnViewBrandClickListener {
        override fun onViewBrandClicked(model: VerifiedBrand?) {
            openBrandGoodsFragment(model)
        }
    }

    private fun openBrandGoodsFragment(model: VerifiedBrand?) {
        val fragment = BrandGoodsFragment.newInstance(model?.id, model?.brandName)
        // When the fragment is detached, fragmentManager is null and nothing opens.
        fragmentManager?.run {
            beginTransaction().run {
                addToBackStack("BrandGoodsFragment")
                replace(R.id.fragment_container, fragment)
                commit()
            }
        }
    }

    override fun initCustomConfig(): CustomUiConfig? {
        return CustomUiConfig().apply {
            mTopbarStyle = CustomUiConfig.BarStyle.COLORFUL_STYLE
            mLeftStyle = CustomUiConfig.ICON_STYLE
            mTopbarLeftAreaName = getString(R.string.arrow_back)
            mTopbarMiddleAreaName = getString(R.string.brandb_latest_verified_brands)
            mRightStyle = CustomUiConfig.TEXT_STYLE
            mDisMissTopbarBottomLine = true
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mRecyclerView.adapter = mAllAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
    }

    override fun initData() {
        if (isFirst) {
            mPresenter.getBrandList()
            isFirst = false
        }
    }

    override fun onRetry() {
        mPresenter.getBrandList()
    }

    // Reuses the error display with a fixed message, so an empty list looks like a failure.
    override fun showEmpty() {
        showError("当前无审核通过品牌")
    }

    // An error is shown as the Empty state, with the message as both title and content; a null
    // stateLayout skips all three calls.
    override fun showError(message: String?) {
        stateLayout?.emptyContent = message
        stateLayout?.emptyTitle = message
        stateLayout?.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun setBrandList(brands: VerifiedBrandList?) {
        // A null response, or a null or empty brandList, counts as empty.
        if (brands == null || brands.brandList.isNullOrEmpty()) {
            showEmpty()
            return
        }
        // Leaves any earlier Empty or NoNetwork state before the adapter receives the whole
        // response.
        stateLayout.changeState(StateLayout.State.INIT)
        mAllAdapter.setItems(brands)
    }

    override fun setLayoutResId(): Int {
        return R.layout.brandb_fragment_latest_verified
    }

    override fun setPresenter(presenter: LatestVerifiedContract.Presenter?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(): LatestVerifiedFragment {
            return LatestVerifiedFragment()
        }
    }
}
