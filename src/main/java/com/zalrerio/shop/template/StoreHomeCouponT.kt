/*
 * Renders a store home page's coupon strip. The outer holder turns a ShopHomeCouponVO into at most
 * five coupon entries, plus a trailing see-more entry when more coupons exist. It inflates a
 * holder for each entry through a OneAdapter and adds each item view directly into a LinearLayout
 * with computed margins. CouponHolder shows the amount, condition and rule text and switches its
 * button by receiveStatus; a click either navigates or takes the coupon and then rebinds in place.
 * CouponEndHolder only opens the store coupon list.
 */
package com.zalrerio.shop.template

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import androidx.core.view.isVisible
import com.zalrerio.ktx.toDp
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.StoreContract
import com.zalrerio.shop.TakeCouponPresenter
import com.zalrerio.shop.model.home.StoreHomeCoupon
import com.zalrerio.shop.template.vo.ShopHomeCouponVO
import java.io.Serializable

class StoreHomeCouponT(itemView: View) : BaseViewHolder<ShopHomeCouponVO>(itemView) {
    private var container: LinearLayout? = null
    private var adapter: OneAdapter<ItemHomeCouponVO>? = null
    companion object {
        /**
         * Caps the number of coupon entries shown; it is also the index where the see-more entry
         * lands, which getParams relies on for its margin.
         */
        private const val MAX_SIZE = 5
    }

    override fun initView() {
        container = itemView.findViewById(R.id.container)
        adapter = OneAdapter<ItemHomeCouponVO>().apply {
            // ItemHomeCouponEndVO subclasses ItemHomeCouponVO, so both types fit in one adapter
            // list while mapping to separate layouts.
            register(ItemHomeCouponVO::class.java, CouponHolder::class.java, R.layout.item_supplier_shop_home_coupon)
            register(ItemHomeCouponEndVO::class.java, CouponEndHolder::class.java, R.layout.item_supplier_shop_home_coupon_end)
        }
    }

    override fun onBindData(data: ShopHomeCouponVO) {
        // Child views are rebuilt from scratch on every bind, so entries from an earlier bind
        // never pile up.
        container?.removeAllViews()
        val itemList = mutableListOf<ItemHomeCouponVO>()
        data.couponList.let { list ->
            val size = list.size.coerceAtMost(MAX_SIZE)
            // Example: 7 coupons give size 5, so five coupon entries are added, then an end entry
            // because 7 > 5, six entries in all. An empty list adds nothing and leaves the strip
            // empty.
            if (size > 0) {
                for (index in 0 until size) {
                    itemList.add(ItemHomeCouponVO(list[index], data.supplierId, data.storeId))
                }
                if (list.size > MAX_SIZE) {
                    // 查看更多
                    itemList.add(ItemHomeCouponEndVO(data.supplierId, data.storeId))
                }
            }
        }

        // The adapter gets the list first so that getItemViewType(index) in the loop resolves
        // against these same entries.
        adapter?.notifyDataSetChanged(itemList)
        itemList.forEachIndexed { index, vo ->
            container?.let { c ->
                val holder = adapter?.run {
                    // Holders are created and bound by hand instead of through a RecyclerView, so
                    // every entry is inflated again on each bind.
                    onCreateViewHolder(c, getItemViewType(index)).apply {
                        bindData(vo)
                    }
                }
                val params = getParams(holder?.itemView, index, itemList.size)
                container?.addView(holder?.itemView, params)
            }
        }
    }

    private fun getParams(view: View?, index: Int, totalSize: Int): LinearLayout.LayoutParams {
        // Reuses the inflated view's LinearLayout params when it has them; otherwise it uses
        // wrap-content width and match-parent height.
        val layoutParams = view?.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With six entries, index 0 and the end entry at index 5 get a 12dp left margin and
        // indices 1 to 4 get 4dp. Only the last entry, whatever its type, gets a 12dp right
        // margin.
        layoutParams.leftMargin = if (index == 0 || index == MAX_SIZE) 12.toDp().toInt() else 4.toDp().toInt()
        layoutParams.rightMargin = if (index == totalSize - 1) 12.toDp().toInt() else 0
        return layoutParams
    }

    /**
     * Carries one coupon together with the supplier and store ids that the click handlers need;
     * item is null for the end entry.
     */
    open class ItemHomeCouponVO(var item: StoreHomeCoupon?, var supplierId: String, var storeId: String): Serializable

    class ItemHomeCouponEndVO(supplierId: String, storeId: String) : ItemHomeCouponVO(null, supplierId, storeId)

    class CouponHolder(itemView: View) : BaseViewHolder<ItemHomeCouponVO>(itemView) {
        private var couponAmount: TextView? = null
        private var couponCondition: TextView? = null
        private var couponRuleStr: TextView? = null
        private var couponReceive: YTRoundTextView? = null
        private var couponStatusImg: ImageView? = null

        override fun initView() {
            couponAmount = itemView.findViewById(R.id.couponAmount)
            couponCondition = itemView.findViewById(R.id.couponCondition)
            couponReceive = itemView.findViewById(R.id.couponReceive)
            couponStatusImg = itemView.findViewById(R.id.couponStatusImg)
            couponRuleStr = itemView.findViewById(R.id.couponRuleStr)
            itemView.click {
                // Clicks do nothing when the entry has no coupon item, which covers the end entry.
                val couponItem = data.item ?: return@click
                // Tracking fields get coupon_id added when the context is a StoreContract.View;
                // otherwise an empty string is logged.
                val extendsFields = (context as? StoreContract.View)?.getExtendsFields()
                    ?.add("coupon_id", data.item?.couponId)
                    ?.toJson() ?: ""
                // Status 2 opens the coupon's linkUrl and logs a use click.
                if (couponItem.receiveStatus == 2) {
                    Nav.from(context).to(couponItem.linkUrl)
                    collect(newClickRedPill("6.12.1.2.5", "优惠券卡片去使用点击", extendsFields))
                }

                if (couponItem.receiveStatus == 3) {
                    // 去领取
                    TakeCouponPresenter(context as? StoreContract.View).takeCoupon(couponItem.couponId) { response ->
                        couponItem.run {
                            // The callback writes the new status, link and owner id onto the same
                            // StoreHomeCoupon object held by data, then rebinds, so the button
                            // changes without rebuilding the strip.
                            receiveStatus = response.status
                            linkUrl = response.linkUrl
                            couponOwnerId = response.couponOwnerId
                            onBindData(data)
                        }
                    }
                    collect(newClickRedPill("6.12.1.1.2", "店铺首页领取优惠券", extendsFields))
                }
            }
        }

        override fun onBindData(data: ItemHomeCouponVO) {
            data.item?.let { couponItem ->
                couponAmount?.text = "¥${couponItem.amountStr}"
                couponCondition?.text = couponItem.feeToCutStr
                couponRuleStr?.text = couponItem.couponRuleStr

                couponReceive?.let {
                    // The button is visible for status 2 or 3 and the status image for status 1;
                    // any other value hides both.
                    it.isVisible = couponItem.receiveStatus == 2 || couponItem.receiveStatus == 3
                }
                couponStatusImg?.let {
                    it.isVisible = couponItem.receiveStatus == 1
                }
                // Status 2 gets a transparent background with coloured text; every other status
                // gets a filled background with white text, even when the button is hidden.
                if (couponItem.receiveStatus == 2) {
                    couponReceive?.setYtBackgroundColor(Color.TRANSPARENT)
                    couponReceive?.setTextColor(Color.parseColor("#F9B539"))
                    couponReceive?.text = "去使用"
                } else {
                    couponReceive?.setYtBackgroundColor(Color.parseColor("#F9B539"))
                    couponReceive?.setTextColor(Color.WHITE)
                    couponReceive?.text = "领取"
                }
            }
            // When Nullable yields no item, all text is cleared and both status views are hidden.
            if (Nullable(data.item).data == null) {
                couponAmount?.text = ""
                couponCondition?.text = ""
                couponRuleStr?.text = ""
                couponReceive?.isVisible = false
                couponStatusImg?.isVisible = false
            }
        }

    }

    class CouponEndHolder(itemView: View) : BaseViewHolder<ItemHomeCouponEndVO>(itemView) {
        override fun initView() {
            itemView.click {
                // storeId must parse as a Long or toLong throws before navigation starts.
                Nav.from(context).withLong("storeId", data.storeId.toLong())
                    .withString("title", "店铺优惠券")
                    .withString("from", "store")
                    .withString("point", "store")
                    .to("/activity/couponList", 1000)
            }
        }

        /**
         * Nothing to bind; the end entry reads its ids from data only when clicked.
         */
        override fun onBindData(data: ItemHomeCouponEndVO) {

        }

    }

}
