/*
 * Binds one BatchHistory record to a list row: a title joined from category, brand and trade type,
 * plus the description and creation time.
 */
package com.yt.mall.shop.batch.viewholder

import android.text.TextUtils
import android.view.View

import com.zalrerio.holder.BaseViewHolder
import com.yt.mall.shop.batch.entity.BatchHistory
import kotlinx.android.synthetic.main.recy_item_batch_history.view.*

/**
 * Description: 历史记录
 */
class BatchHistoryViewHolder(itemView: View) :
    BaseViewHolder<BatchHistory?>(itemView) {
    override fun initView() {

    }

    override fun onBindData(data: BatchHistory?) {

        // A null record changes nothing, so a recycled row keeps the text from its earlier
        // binding.
        data?.run {
            itemView.apply {
                val stringBuilder = StringBuilder()
                // Each part is added only when non-empty and ends in four spaces, so a record with
                // only brand "A" gives "品牌：A    ", and a record with none gives a blank title.
                if (!TextUtils.isEmpty(data.cateName)) {
                    stringBuilder.append("类目：${data.cateName}    ")
                }
                if (!TextUtils.isEmpty(data.brandName)) {
                    stringBuilder.append("品牌：${data.brandName}    ")
                }
                if (!TextUtils.isEmpty(data.channelListStr)) {
                    stringBuilder.append("贸易类型：${data.channelListStr}    ")
                }
                titleTv.text = stringBuilder
                descriptionTv.text = data.description
                dateTv.text = data.createTimeStr
            }
        }
    }
}
