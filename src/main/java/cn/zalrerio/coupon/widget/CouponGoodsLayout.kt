/*
 * Shows the goods bound to a coupon as a horizontal list, followed by a trailing "see more" entry
 * when the list is long enough. The layout is inflated once at construction and wired to a lazily
 * created adapter. The layout manager is set to horizontal and has vertical scrolling forbidden.
 * On each render, the full item list is rebuilt from the coupon and replaces the adapter's data.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.component.adapter.GoodsAdapter
import cn.zalrerio.coupon.recycler.OrientationForbiddenLayoutManager
import com.zalrerio.model.coupon.component.data.CouponGoodsVO
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 优惠券绑定的商品信息，以及查看更多商品时的跳转按钮
 */
class CouponGoodsLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {

    /**
     * Lazy, but the first access happens in init, so the adapter exists as soon as the view does.
     */
    private val goodsAdapter: GoodsAdapter by lazy { GoodsAdapter() }
    var goodsRecyclerView: RecyclerView? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_coupon_goods_layout, this, true)
        goodsRecyclerView = rootView.findViewById(R.id.recycler_coupon_goods)
        goodsRecyclerView?.apply {
            isFocusableInTouchMode = false
            adapter = goodsAdapter
            layoutManager = OrientationForbiddenLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
                forbiddenVerticalScroll()
            }
        }
    }

    override fun render(coupon: CouponInfoVO) {
        val data: MutableList<CouponGoodsVO> = ArrayList()

        coupon.goodsInfo?.apply {
            val goods = goodsList
            if (!goods.isNullOrEmpty()) {
                data += goods
                // 商品数量达到8个时，在末尾追加查看更多的占位项
                if (goods.size >= 8) {
                    // The placeholder is an empty goods item flagged by placeHolderType and
                    // carrying the more-goods link. For example, 8 goods give 9 items, while 7
                    // goods give just those 7.
                    val moreItem = CouponGoodsVO()
                    moreItem.linkUrl = moreLinkUrl
                    moreItem.placeHolderType = true
                    data += moreItem
                }
            }
        }

        // When goodsInfo is null or its list is empty, the adapter gets an empty list, which
        // clears any goods left from a previously rendered coupon.
        goodsAdapter.setData(data)
        goodsAdapter.notifyDataSetChanged()
    }
}
