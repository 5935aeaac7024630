/*
 * Shows one filter condition as a name label with a pull-down icon, using the condition_item
 * layout. Each setter returns the same instance so calls can be chained. Both views are looked up
 * in onInit, so setCondition and setSelected can only run after onInit.
 */
package com.yt.mall.sku

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.yt.custom.view.IconTextView
import com.yt.mall.sku.model.Condition
import com.yt.mall.viewfactroy.BaseViewModel

internal class ConditionItem(lifecycleOwner: LifecycleOwner, parent: ViewGroup, attach: Boolean) : BaseViewModel(lifecycleOwner, parent, attach) {
    private lateinit var vNameTv: TextView
    private lateinit var vDownIconTv: IconTextView
    override fun setLayoutResId(): Int {
        return R.layout.condition_item
    }

    override fun onInit() {
        vNameTv = mRootView.findViewById(R.id.name_tv)
        vDownIconTv = mRootView.findViewById(R.id.down_icon_tv)
        vDownIconTv.setText(getString(R.string.condition_pull_down))
    }

    /**
     * A null condition leaves the label text as it was.
     */
    fun setCondition(condition: Condition?): ConditionItem {
        condition?.let {
            vNameTv.text = it.name
        }
        return this
    }

    /**
     * Sets the label and the icon to the same state so their selected styles stay in step.
     */
    fun setSelected(selected: Boolean): ConditionItem {
        vNameTv.isSelected = selected
        vDownIconTv.isSelected = selected
        return this
    }

    fun setOnClickListener(listener: View.OnClickListener): ConditionItem {
        mRootView.setOnClickListener(listener)
        return this
    }
}
