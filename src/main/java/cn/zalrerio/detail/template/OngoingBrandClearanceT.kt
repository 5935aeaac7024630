/*
 * Binds brand clearance data on top of the ongoing activity layout. After the parent binds,
 * taxPrice shows the discount and originPrice shows the tax price value, each hidden when missing.
 * The active_time view shows the remaining stock.
 */
package cn.zalrerio.detail.template

import android.view.View
import android.widget.TextView

import cn.zalrerio.detail.R
import com.zalrerio.model.detail.modules.DetailModule
import com.zalrerio.model.detail.modules.MallActiveModuleData

class OngoingBrandClearanceT(itemView: View) : OngoingActivityT(itemView) {

    private val tip2: TextView by lazy {
        itemView.findViewById<TextView>(R.id.active_time)
    }

    override fun onBindData(data: DetailModule<MallActiveModuleData>) {
        super.onBindData(data)

        val moduleData = data?.data

        // Runs after super, so these values replace whatever the parent put into these views.
        taxPrice.visibility = if (!moduleData?.discount.isNullOrEmpty()) View.VISIBLE else View.GONE
        taxPrice.text = moduleData?.discount

        originPrice.visibility = if (moduleData?.taxPrice != null) View.VISIBLE else View.GONE
        originPrice.text = moduleData?.taxPrice?.value

        tip2.text = moduleData?.remainingStock

    }
}
