/*
 * Binds brand clearance data on top of the preheating activity layout. After the parent binds,
 * taxPrice shows the discount and originPrice shows the tax price value, each hidden when missing.
 */
package cn.zalrerio.detail.template

import android.view.View

import com.zalrerio.model.detail.modules.DetailModule
import com.zalrerio.model.detail.modules.MallActiveModuleData

class PreheatingBrandClearanceT(itemView: View) : PreheatingActivityT(itemView) {

    override fun onBindData(data: DetailModule<MallActiveModuleData>) {
        super.onBindData(data)
        val moduleData = data?.data
        // An empty discount string hides the view just as a null one does.
        taxPrice.visibility = if (!moduleData?.discount.isNullOrEmpty()) View.VISIBLE else View.GONE
        taxPrice.text = moduleData?.discount

        originPrice.visibility = if (moduleData?.taxPrice != null) View.VISIBLE else View.GONE
        originPrice.text = moduleData?.taxPrice?.value
    }
}
