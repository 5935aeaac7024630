/*
 * Shows the shop's recommended goods as a vertical list and lets the user cancel or reorder each
 * recommendation. initData creates a RecommendGoodsPresenter bound to this fragment and asks it to
 * load the list. The presenter answers through the View callbacks below, which either fill the
 * adapter or switch the state layout. Item actions from the adapter go to the presenter, and each
 * successful cancel or move triggers a fresh load, so the list shown comes from the server rather
 * than from local edits.
 */
package com.yt.mall.shop.recommend

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yt.custom.view.StateLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.widgets.DividerItemDecoration
import com.yt.utils.DisplayUtil
import com.yt.utils.XToastTool

class RecommendGoodsFragment : BaseFragment(), RecommendGoodsContract.View {

    /**
     * One adapter serves the fragment's whole lifetime; showRecommendGoods replaces its datas in
     * place and then notifies it.
     */
    private val mAdapter = RecommendGoodsAdapter()

    /**
     * This is null until initData sets it, and every use goes through ?., so calls made before
     * then are skipped.
     */
    private var mPresenter : RecommendGoodsContract.Presenter? = null

    override fun setLayoutResId(): Int {
       return R.layout.frag_recommend_goods
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = getString(R.string.recommend_goods)
        config.mLeftStyle = 0
        config.mTopbarLeftAreaName = getString(R.string.arrow_back)
        return config
    }

    override fun initData() {
        // The presenter must exist before the first load, because it reports results to this
        // fragment and ties its requests' lifetime to it.
        setPresenter(RecommendGoodsPresenter(this))
        mPresenter?.getRecommendGoods()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recommendRv).layoutManager =
            LinearLayoutManager(mActivity)

        requireView().findViewById<RecyclerView>(R.id.recommendRv).addItemDecoration(
            object :
                DividerItemDecoration(mActivity, 1, false) {
                init {
                    // The divider is a plain gray rectangle as wide as the screen and 10 dp tall,
                    // converted to pixels, so it draws a band between rows.
                    setDrawable(GradientDrawable().apply {
                        setColor(ContextCompat.getColor(mActivity, R.color.gray_f1f2f3))
                        setSize(DisplayUtil.getDisplayWidth(), DisplayUtil.dip2px(10f))
                    })
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recommendRv).adapter = mAdapter
    }

    override fun initListener() {
        // Move options sent to the server: 8 = top, 9 = up, 10 = down
        mAdapter.setItemClickListener(object : RecommendGoodsAdapter.OnItemClickListener {
            override fun cancelRecommend(good: WdGood?) {
                // A null good is ignored and no request is sent for it.
                good?.let { mPresenter?.cancelRecommendGood(it) }
            }

            override fun topping(good: WdGood?) {
                good?.let { mPresenter?.moveRecommendGood(it, 8) }
            }

            override fun upOperate(good: WdGood?) {
                good?.let { mPresenter?.moveRecommendGood(it, 9) }
            }

            override fun downOperate(good: WdGood?) {
                good?.let { mPresenter?.moveRecommendGood(it, 10) }
            }
        })
    }

    override fun setPresenter(presenter: RecommendGoodsContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showRecommendGoods(goods: List<WdGood>?) {
        // A null list and an empty list both lead to the empty state, and the adapter's current
        // rows are left untouched.
        if (goods.isNullOrEmpty()) {
            showEmpty()
        } else {
            // Clearing before adding replaces the whole list, so a reload after a cancel or move
            // shows the server's new order without duplicate rows.
            mAdapter.datas.clear()
            mAdapter.datas.addAll(goods)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun cancelRecommendResult(good: WdGood) {
        XToastTool.showToastWithImg("取消推荐成功！")
        // After a success toast, the list is reloaded from the server instead of the row being
        // removed locally.
        mPresenter?.getRecommendGoods()
    }

    override fun moveRecommendGoodResult(good: WdGood, action: Int) {
        // A move changes the order on the server, so the list is fetched again; the action value
        // is not used here.
        mPresenter?.getRecommendGoods()
    }

    override fun showEmpty() {
        stateLayout.emptyTitle = "暂无推荐商品"
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showError(message: String?) {
        // The error message fills both the title and the content of the empty state, and it may be
        // null when the failure carried no message.
        stateLayout.emptyTitle = message
        stateLayout.emptyContent = message
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
