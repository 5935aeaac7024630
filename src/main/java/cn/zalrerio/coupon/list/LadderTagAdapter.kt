/*
 * Supplies the views for a flow layout of tags. Each string is inflated into the ladder amount
 * item layout and set as that view's text.
 */
package cn.zalrerio.coupon.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.zalrerio.coupon.R

import com.yt.widgets.flowlayout.FlowLayout
import com.yt.widgets.flowlayout.TagAdapter

class LadderTagAdapter(private val inflater: LayoutInflater, dataList: List<String>) :
    TagAdapter<String>(dataList) {
    override fun getView(tagFlowLayout: FlowLayout?, position: Int, data: String?): View {
        // attachToRoot is false so the flow layout adds the view itself, and a non-TextView root
        // is returned with no text set.
        val view = inflater.inflate(R.layout.zalrerio_coupon_item_rule_amount_ladder, tagFlowLayout, false)
        (view as? TextView)?.let {
            it.text = data
        }
        return view
    }
}
