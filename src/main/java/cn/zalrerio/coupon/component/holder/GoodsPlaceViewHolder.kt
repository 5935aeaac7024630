/*
 * Makes a whole row open the link of its bound CouponGoodsVO. onBindData stores the item in
 * itemView.tag, and the click listener set once in initView reads it back from there.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.vm.model.redpill.toPairs

import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponGoodsVO
import com.zalrerio.nav.Nav

class GoodsPlaceViewHolder(itemView: View) : BaseViewHolder<CouponGoodsVO>(itemView) {
    override fun initView() {
        itemView.setOnClickListener { v ->
            val data = v.tag as? CouponGoodsVO ?: return@setOnClickListener
            if (data.linkUrl.isNullOrEmpty()) return@setOnClickListener
            Nav.from(context).to(data.linkUrl)
        }
    }

    override fun onBindData(data: CouponGoodsVO?) {
        itemView.tag = data
        //codeless callback
        val datapairs = data?.redPill?.toPairs()
        TraceCarrier.bindDataPairs(this.itemView, datapairs)
    }
}
