/*
 * Shows the picture of a CouponGoodsVO in a round image view and opens the item's link when the
 * picture is tapped. The tag, the click listener and the trace pairs all sit on goodsImageView
 * rather than on itemView.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.vm.model.redpill.toPairs

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponGoodsVO
import com.zalrerio.nav.Nav
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.CircleImageView

class GoodsViewHolder(itemView: View) : BaseViewHolder<CouponGoodsVO>(itemView) {

    var goodsImageView: CircleImageView? = null

    override fun initView() {
        goodsImageView = itemView.findViewById(R.id.iv_goods_picture)
        goodsImageView?.setOnClickListener { v ->
            val data = v.tag as? CouponGoodsVO ?: return@setOnClickListener
            if (data.linkUrl.isNullOrEmpty()) return@setOnClickListener
            Nav.from(context).to(data.linkUrl)
        }
    }

    override fun onBindData(data: CouponGoodsVO?) {
        // A null item skips everything, so the previous image, tag and pairs stay in place.
        data?.let {
            val image =
                    if (it.itemImage.isNullOrEmpty()) "" else MakeImageUtil.convertWebp(it.itemImage, "240")
            ImageLoader.loadStringRes(goodsImageView, image)
            goodsImageView?.tag = it
            val datapairs = data.redPill?.toPairs()
            TraceCarrier.bindDataPairs(goodsImageView, datapairs)
        }
    }
}
