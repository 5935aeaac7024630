/*
 * Presents the filter options as a right-side panel with a two-column grid, a reset button and a
 * confirm button. The adapter is created lazily and kept for the fragment's life. So
 * setBrandFilter can fill it before or after the view is built, and getCateId still reads the
 * selection after the panel is hidden. Confirm only hides the panel; reading the chosen category
 * ids is left to whoever calls getCateId.
 */
package com.yt.mall.brandb

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.brandb.model.BrandBFilter
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.utils.DisplayUtil

/**
 * 品牌特卖筛选条件窗口
 */
class FilterDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private val mAdapter: FilterAdapter by lazy { FilterAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_RightInOut)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.brandb_filter_dialog, container, false)

        val recyFilter: RecyclerView = view.findViewById(R.id.recy_filter)
        val btnOk: View = view.findViewById(R.id.btn_ok)
        val btnReset = view.findViewById<View>(R.id.btn_reset)
        recyFilter.adapter = mAdapter
        recyFilter.layoutManager = GridLayoutManager(context, 2)
        recyFilter.addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(8F)))
        btnReset.setOnClickListener(this)
        btnOk.setOnClickListener(this)

        return view
    }

    fun setBrandFilter(filters: List<BrandBFilter>?) {
        mAdapter.setItems(filters)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window sizing is applied here, once the dialog exists; a null dialog or window is
        // skipped.
        setGravityRight(dialog)
    }

    private fun setGravityRight(dialog: Dialog?) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(0))
                val params = window.attributes
                params.gravity = Gravity.RIGHT or Gravity.END
                // Width is 78% of the display width, truncated: a 1080-pixel display gives 842
                // pixels, and the height fills the screen.
                params.width = (DisplayUtil.getDisplayWidth() * 0.78).toInt()
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = params
            }
        }
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        when (v.id) {
            // Reset clears every selection but keeps the panel open.
            R.id.btn_reset -> mAdapter.reset()
            R.id.btn_ok -> hideDialogFragment(this)
        }
    }

    fun getCateId(): String = mAdapter.getCateId()
}
