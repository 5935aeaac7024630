/*
 * Renders distributors in a RecyclerView, where each row shows a name, a role label taken from the
 * sub-user type and several label-value lines whose values are drawn in grey. A row can copy the
 * nickname to the clipboard and show a centered toast, or pass its distributor to an outside edit
 * listener. Rows come from the datas list, and assigning it does not refresh anything by itself,
 * so the caller has to notify the adapter.
 */
package com.yt.mall.shop.distribution

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.shop.R
import com.yt.mall.shop.distribution.model.Distributor
import com.yt.util.ClipboardUtils
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.recy_item_distributor.view.*

class DistributionAdapter : RecyclerView.Adapter<DistributionAdapter.ViewHolder>() {

    // Starts empty, so getItemCount returns 0 until a caller assigns a list.
    var datas: List<Distributor> = ArrayList()

    var editClickListener: OnEditClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recy_item_distributor, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bindData(datas[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(distributor: Distributor) {
            itemView.run {
                nameTv.text = distributor.userRealName
                // Type 21 becomes the clerk label and 22 the promoter label; any other value
                // leaves the label empty.
                typeTv.text = when (distributor.subUserType) {
                    21 -> "店员"
                    22 -> "推广员"
                    else -> ""
                }

                accountTv.text = getSpannableString("分销账号：", distributor.userNickName)
                phoneTv.text = getSpannableString(
                    "手机号码：",
                    if (!distributor.loginPhone.isNullOrEmpty()) {
                        distributor.loginPhone
                    } else {
                        "暂未绑定"
                    }
                )
                // The percent is put into the text as it is, so a value of 5 shows "5%".
                distributionPercentTv.text = getSpannableString(
                    "返利比例：", "${distributor.distributionPercent}%"
                )
                monthPerformanceTv.text = getSpannableString("本月业绩：", distributor.monthlyPerformance)
                totalPerformanceTv.text = getSpannableString("累计业绩：", distributor.totalPerformance)
                // Both listeners are set again on every bind, so a recycled row always acts on its
                // current distributor; the tracking agent is told of the click first.
                copyTv.setOnClickListener {
                    PluginAgent.onClick(it)
                    ClipboardUtils.copyToClipboard(
                        context,
                        "userNickname",
                        distributor.userNickName
                    )
                    ToastUtils.showInCenter("复制成功")
                }
                // Does nothing when no editClickListener has been set.
                editorLl.setOnClickListener {
                    PluginAgent.onClick(it)
                    editClickListener?.edit(distributor)
                }
            }
        }

        /**
         * Builds the plain prefix followed by the value, and only the value gets the grey color.
         */
        private fun getSpannableString(prefix: String, content: String?): CharSequence {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(prefix)

            // A null value becomes an empty span, so the row shows only the prefix.
            val realInfoSpannable = SpannableString(content ?: "")
            val realInfoColor = ForegroundColorSpan(Color.parseColor("#666666"))
            realInfoSpannable.setSpan(
                realInfoColor,
                0,
                realInfoSpannable.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(realInfoSpannable)
            return spannableStringBuilder
        }
    }

    // Called when a row's edit area is clicked, receiving that row's distributor.
    interface OnEditClickListener {
        fun edit(distributor: Distributor)
    }
}
