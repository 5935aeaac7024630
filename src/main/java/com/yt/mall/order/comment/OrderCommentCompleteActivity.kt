/*
 * Shows the screen that follows a submitted review. It reads the order id from the launching
 * intent, asks the presenter for recent orders and for coupons tied to that order, and feeds both
 * lists into one adapter on a vertical list. Item clicks open either the review-writing screen or
 * the review-viewing screen, and every exit path dispatches a fixed URI before finishing.
 */
package com.yt.mall.order.comment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.order.R
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.statistics.annotation.AutoTracePage
import kotlinx.android.synthetic.main.order_act_commnet_complete.*

@AutoTracePage(areaExpose = true)
class OrderCommentCompleteActivity : BaseToolBarActivity(), OrderCommentContract.CommentCompleteView {

    // Set in initData from the intent extra and read later by lookComment, so it stays null if the
    // extra is missing.
    private var mOrderId: String? = null

    // This activity implements CommentCompleteView, so overload resolution picks that presenter
    // constructor and only queryLatelyOrder and queryCoupons reach this screen.
    private val mPresenter: OrderCommentContract.Presenter by lazy {
        OrderCommentPresenter(this)
    }

    private val mAdapter: CommentCompleteAdapter by lazy { CommentCompleteAdapter() }


    override fun setLayoutResId() = R.layout.order_act_commnet_complete

    override fun initView() {
        mAdapter.setOnItemClickListener(object : CommentCompleteAdapter.OnItemClickListener {
            // Uses the tapped item's own orderId, not mOrderId; a null item starts nothing.
            override fun writeComment(item: OrderItemRateForm?) {
                item?.let {
                    startActivity(Intent(this@OrderCommentCompleteActivity, OrderCommentActivity::class.java).putExtra(
                        EXTRA_ORDER_ID, item.orderId))
                }
            }

            override fun lookComment() {
                startActivity(Intent(this@OrderCommentCompleteActivity,
                    LookOrderCommentActivity::class.java).putExtra(
                    EXTRA_ORDER_ID, mOrderId))
            }
        })
        vRecyclerView.run {
            layoutManager = LinearLayoutManager(this@OrderCommentCompleteActivity)
            adapter = mAdapter
        }
    }

    override fun initData() {
        mOrderId = intent?.getStringExtra(EXTRA_ORDER_ID)
        // The two requests run independently, so orders and coupons can reach the adapter in
        // either order.
        mPresenter.queryLatelyOrder()
        mPresenter.queryCoupons(mOrderId)
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        //顶部文字
        customUiConfig.mTopbarMiddleAreaName = "评价成功"
        customUiConfig.mTopbarRightAreaName = "完成"

        customUiConfig.mDisMissTopbarBottomLine = false
        return customUiConfig
    }

    override fun setPresenter(presenter: OrderCommentContract.Presenter) {

    }

    override fun showLatelyOrders(res: List<OrderItemRateForm>?) {
        hideLoading()

        mAdapter.addOrders(res)
    }

    override fun showCommentCoupons(res: List<CouponInfoVO>?) {
        mAdapter.addCoupons(res)

    }

    override fun showEmpty() {

    }

    override fun showNoNetwork() {

    }

    override fun showError(message: String) {

    }

    // Does not call the superclass. The back key, the toolbar's left button and its right label
    // all end here: they dispatch the fixed URI and then close this screen.
    override fun onBackPressed() {
        Dispatcher.instance.dispatch(this,
            Uri.parse("hipacapp://mall/ShopOrder?subType=4"))
        finish()
    }

    override fun onToolbarRightPress(view: View) {
        onBackPressed()
    }

    override fun onToolbarLeftPress() {
        onBackPressed()
    }

    companion object {
        const val EXTRA_ORDER_ID = "orderId"
    }
}
