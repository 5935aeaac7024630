/*
 * Binds a coupon module on the detail page. It sets a header tag, using a default label when the
 * module has none. It then shows the coupon texts either as chips in a tag layout or, when the
 * coupons are merged, as one semicolon-joined description. A lazily built adapter feeds the chip
 * layout, and its nested holder styles each chip by its bgType. provideRedPill builds a click
 * tracking event with the coupon ids of the data bound last.
 */
package cn.zalrerio.detail.template

import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.zalrerio.detail.R
import cn.zalrerio.detail.util.Utils
import cn.zalrerio.detail.util.ViewUtils
import cn.zalrerio.ui.widget.tag.TagLayout
import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.holder.OneAdapter
import com.zalrerio.model.detail.model.CouponText
import com.zalrerio.model.detail.model2.TagText
import com.zalrerio.model.detail.modules.CouponModuleData2
import com.zalrerio.model.detail.modules.DetailModule

class CouponT2(itemView: View) : AbstractCouponT<CouponModuleData2>(itemView) {

    private val tagFlowLayout: TagLayout by lazy {
        itemView.findViewById<TagLayout>(R.id.tag_flow_layout)
    }

    private val adapter: OneAdapter<CouponText> by lazy {
        OneAdapter<CouponText>().apply {
            register(CouponText::class.java, CouponTagHolder::class.java, R.layout.item_coupon)
        }
    }

    override fun initView() {
        super.initView()

        initClick(itemView)

    }

    override fun onBindData(data: DetailModule<CouponModuleData2>?) {
        super.onBindData(data)

        data ?: return

        val moduleData = data.data ?: return

        // With no tag from the module, a fixed default text and colors are shown, but showHideTag
        // still gets false because it checks the original tagText.
        val tag = moduleData.tagText ?: TagText().apply {
            text = "优惠券"
            color = "FFFFFF"
            bgColor = "FA3246"
        }
        setTagText(tag.text, tag.bgColor, tag.color)
        tagFlowLayout.let { tag1 ->
            showHideTag(tag1, moduleData.tagText != null, 74F,15F)
        }
        // Chips show only when not merged and the list is non-empty, while the description shows
        // only when merged, so at most one of the two is visible.
        ViewUtils.setVisibility(tagFlowLayout, if (moduleData.isMerge) false else !moduleData.textList.isNullOrEmpty())

        ViewUtils.setVisibility(couponDesc, moduleData.isMerge)

        // Cleared before refilling so a recycled holder keeps no old chips or text when the new
        // list is empty.
        tagFlowLayout.removeAllViews()
        couponDesc.text = ""
        val coupons = moduleData.textList

        if (!coupons.isNullOrEmpty()) {
            adapter.notifyDataSetChanged(coupons)
            tagFlowLayout.setAdapter(adapter)

            // Joins the texts with ";" and adds no trailing separator, so ["A","B"] gives "A;B".
            // This is also built when not merged, while couponDesc is hidden.
            couponDesc.text = run {
                var desc = ""
                for ((index, t) in coupons.withIndex()) {
                    desc += (if (index > 0) ";" else "") + t.text
                }
                desc
            }

        }

    }

    override fun provideRedPill(): RedPill {

        val field = Utils.getExtendFields(context)
        // Uses the data from the last onBindData, and a null id list is passed to joinCouponIds as
        // it is.
        val couponIds = data?.data?.couponIds

        val extendFields =
            field.add("coupon_ids", joinCouponIds(couponIds)).toJson()

        return newClickRedPill("6.4.3.3.3", "商品详情领券", extendFields).apply {
            areaExpose = true
        }

    }

    class CouponTagHolder(itemView: View) : BaseViewHolder<CouponText>(itemView) {

        override fun initView() {
        }

        /**
         * A bgType of 0 gives white text on the red background, and any other value, or a null
         * item, gives red text on the other background.
         */
        override fun onBindData(couponText: CouponText?) {
            (itemView as? TextView)?.text = couponText?.text
            (itemView as? TextView)?.setTextColor(
                if (couponText?.bgType == 0) {
                    Color.WHITE
                } else {
                    Color.parseColor("#FA3246")
                }
            )
            itemView.setBackgroundResource(
                if (couponText?.bgType == 0) {
                    R.mipmap.bg_coupon_red
                } else {
                    R.mipmap.bg_detail_coupon
                }
            )

        }

    }
}
