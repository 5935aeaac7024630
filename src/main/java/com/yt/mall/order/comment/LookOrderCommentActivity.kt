/*
 * Shows a read-only view of the ratings left on one order. The order id comes in as an intent
 * extra set by start, and initData hands it to the presenter. The presenter answers through
 * showOrderComment, which builds one list with two row layouts: a row for each rated goods item,
 * then a single supplier row. Every rating bar is made unclickable, so the screen cannot change
 * scores. The empty, error and no-network callbacks do nothing.
 */
package com.yt.mall.order.comment

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.view.ratingbar.IconRatingBar
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.common.recyadapter.RecyListItem
import com.yt.mall.common.recyadapter.SimpleGridAdapter
import com.yt.mall.common.recyadapter.SimpleListAdapter
import com.yt.mall.order.R
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.mall.order.comment.entity.OrderRateForm
import com.yt.mall.scheme.SchemeUtil

class LookOrderCommentActivity : BaseToolBarActivity(), OrderCommentContract.LookOrderCommentView {

    private var mLookCommentRv: RecyclerView? = null

    private var mOrderId: String? = null

    /**
     * Built on first access, which is the query in initData, with this activity as its view;
     * setPresenter ignores any injected presenter.
     */
    private val mPresenter: OrderCommentContract.Presenter by lazy {
        OrderCommentPresenter(this)
    }

    override fun setLayoutResId(): Int {
        return R.layout.order_act_look_comment
    }

    override fun initView() {
        mLookCommentRv = findViewById(R.id.look_comment_rv)
        mLookCommentRv?.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // If the extra is missing, no query is made and the list stays without an adapter.
        mOrderId = intent.getStringExtra("orderId")
        mOrderId?.let {
            mPresenter.queryOrderRateById(it)
        }
    }

    override fun setPresenter(presenter: OrderCommentContract.Presenter) {

    }

    override fun initCustomConfig(): CustomUiConfig? {
        val customUiConfig = CustomUiConfig()
        customUiConfig.mTopbarMiddleAreaName = "我的评价"
        customUiConfig.mDisMissTopbarBottomLine = false
        return customUiConfig
    }

    override fun showOrderComment(orderRateForm: OrderRateForm?) {
        // A null form leaves the list unset rather than showing an empty adapter.
        orderRateForm ?: return
        // Each from key pairs by position with a to id, so descRate feeds quality_score and
        // imgUrlsVo feeds comment_photos. The viewBinder returns true for the views it binds
        // itself.
        val adapter = RecyAdapter.Builder(this)
            .itemlayout(R.layout.order_recy_order_goods_look_comment)
            .from("picture", "itemName", "descRate", "content", "imgUrlsVo")
            .to(R.id.goods_img, R.id.goods_name, R.id.quality_score, R.id.goods_comment_desc, R.id.comment_photos)
            .viewBinder { view, data, textRepresentation ->
                val commentForm = (data as OrderItemRateForm)
                // Each goods row gets its own photo grid of 4 columns, so five photos lay out as a
                // row of 4 and a row of 1.
                if (view.id == R.id.comment_photos) {
                    val recyclerView = view as RecyclerView
                    // The photo grid sits inside the list item and must not scroll on its own
                    recyclerView.layoutManager = object : GridLayoutManager(this, 4) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    val adapter = RecyAdapter.Builder(this)
                        .itemlayout(R.layout.order_recy_item_grid_photo2)
                        .from("imageUrl")
                        .to(R.id.img)
                        .buildGrid()
                    adapter.dataBuilder().addRecyItems(R.layout.order_recy_item_grid_photo2, commentForm.imgUrlsVo).build()
                    recyclerView.adapter = adapter
                    return@viewBinder true
                }
                // A null descRate shows as zero stars, and the bar is set unclickable so the
                // displayed score stays fixed.
                if (view.id == R.id.quality_score) {
                    (view as IconRatingBar).setStar(commentForm.descRate ?: 0, false)
                    view.setClickable(false)
                    return@viewBinder true
                }
                return@viewBinder false
            }
            .itemlayout(R.layout.order_recy_order_supplier_comment)
            .from("deliveryRate", "itemPackingRate")
            .to(R.id.speed_score, R.id.service_score)
            .viewBinder { view, data, textRepresentation ->
                val supplierRateForm = (data as OrderRateForm)
                // The supplier stars come from deliveryRate and itemPackingRate, and a null value
                // shows as 0.
                when (view.id) {
                   R.id.speed_score -> {
                       (view as IconRatingBar).setStar(supplierRateForm.deliveryRate?:0, false)
                   }
                    R.id.service_score -> {
                        (view as IconRatingBar).setStar(supplierRateForm.itemPackingRate?:0, false)
                    }
                }
                // This runs for every mapped view in the supplier row, so the binder reports true
                // for each of them.
                view.isClickable = false
                return@viewBinder true
            }
            .buildList()

        // Goods rows are added first, in list order, and the order form itself is added last, so
        // the supplier ratings appear below all goods.
        adapter.dataBuilder()
            .addRecyItems(R.layout.order_recy_order_goods_look_comment, orderRateForm.itemRateDTOList)
            .addRecyItem(R.layout.order_recy_order_supplier_comment, orderRateForm as RecyListItem?)
            .build()
        mLookCommentRv?.adapter = adapter
    }

    override fun showEmpty() {
    }

    override fun showError(message: String) {
    }

    override fun showNoNetwork() {
    }

    override fun onBackPressed() {
        // The index navigation runs before the default back handling finishes this activity.
        SchemeUtil.backToIndex(this)
        super.onBackPressed()
    }

    companion object {
        /**
         * Generates Java overloads that can leave out flag, or both flag and extras.
         */
        @JvmOverloads
        fun start(
            context: Context,
            orderId: String,
            flag: Int? = null,
            extras: HashMap<String, Any>? = null) {
            val intent = Intent(context, LookOrderCommentActivity::class.java)
            intent.putExtra("orderId", orderId)
            // The extras are stored even when null.
            intent.putExtra("url_handler_extra", extras)
            // Intent flags are added only when a flag is given.
            flag?.let {
                intent.addFlags(it)
            }
            context.startActivity(intent)
        }
    }
}
