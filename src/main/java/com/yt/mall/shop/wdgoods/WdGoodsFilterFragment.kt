/*
 * Hosts the filter adapter in a RecyclerView and wires up reset and confirm buttons below it.
 * Reset clears the selection flags in place on the shared models. Confirm only notifies the
 * listener, which is then expected to call getSelectedElementTos to read the result.
 */
package com.yt.mall.shop.wdgoods

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.util.YTDrawableHelper

import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.ElementTO

class WdGoodsFilterFragment : BaseFragment() {

    override fun setLayoutResId(): Int = R.layout.frag_wd_filter

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        val drawable =
            YTDrawableHelper.createItemSeparatorBg(
                ContextCompat.getColor(mActivity, R.color.gray_e8e8e8),
                ContextCompat.getColor(mActivity, R.color.pure_white),
                1,
                48
            )
        // The numeric arguments are passed as they stand to the drawable helper.
        requireView().findViewById<TextView>(R.id.resetBtn).background = drawable
        requireView().findViewById<RecyclerView>(R.id.filterRv).adapter = mAdapter
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.resetBtn).setOnClickListener {
            // Clears both group and element flags, so getSelectedElementTos returns an empty list
            // after a reset.
            mAdapter.datas.forEach {
                it.isSelected = false
                it.elementTOS?.forEach {
                    it.isSelected = false
                }
            }
            mAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            mOnConfirmClickListener?.onClick()
        }
    }

    /**
     * Collects selected elements only from groups that are themselves selected, so a checked
     * element inside an unselected group is skipped. Builds a new list on each call, empty when
     * nothing is selected.
     */
    fun getSelectedElementTos(): List<ElementTO> {
        val elementTos: MutableList<ElementTO> = mutableListOf<ElementTO>()
        mAdapter.datas.forEach { filterModel ->
            if (filterModel.isSelected) {
                filterModel.elementTOS?.forEach { elementTO ->
                    if (elementTO.isSelected) {
                        elementTos.add(elementTO)
                    }

                }
            }
        }
        return elementTos
    }

    interface OnConfirmClickListener {
        fun onClick()
    }

    private var mOnConfirmClickListener: OnConfirmClickListener? = null
    fun setMOnConfirmClickListener(listener: OnConfirmClickListener?) { mOnConfirmClickListener = listener }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached here to drop its link to
        // the RecyclerView that is being destroyed.
        view?.findViewById<RecyclerView>(R.id.filterRv)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Created once per fragment instance, so the filter data and selections outlast recreation of
     * the view.
     */
    val mAdapter = WdGoodsFilterAdapter()

}
