/*
 * Base for the store page fragments. It inflates a shared layout and binds the store header and
 * background from the host activity's store info. It sizes the title bar to sit under the status
 * bar. It defers the subclass's first data load until the first onResume.
 */
package com.zalrerio.shop.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.ktx.dp
import com.zalrerio.shop.R
import com.zalrerio.shop.StoreContract
import com.zalrerio.shop.template.StoreHeaderT
import com.zalrerio.shop.template.vo.StoreHomeHeaderVO
import com.zalrerio.shop.widget.StoreTitle
import com.yt.mall.base.fragment.BaseFragment
import com.yt.utils.DisplayUtil

abstract class StoreBaseFragment : BaseFragment() {

    /**
     * Set after the first onResume. It belongs to the fragment instance, not the view, so lazyLoad
     * runs once per instance.
     */
    private var isLoaded: Boolean = false

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // This is null when the host is not a StoreContract.View or returns no info. In that case
        // the header and background stay unbound.
        val storeInfo = (mActivity as? StoreContract.View)?.getStoreBaseInfo()
        if (storeInfo != null) {
            val holder = StoreHeaderT(
                requireView().findViewById(R.id.headerLayout)
            )
            holder.bindData(StoreHomeHeaderVO(storeInfo, true))
            ImageLoader.load(requireView().findViewById<ImageView>(R.id.headerShopBackground), storeInfo.getBackgroundPic())
        }
        val statusBarHeight = DisplayUtil.getStatusBarHeight()
        val params = requireView().findViewById<StoreTitle>(R.id.storeTitle).layoutParams
        // The title grows by the status bar height, e.g. a 46.dp of 138 px plus a 72 px bar gives
        // 210 px. The matching top padding keeps its content below the bar.
        params.height = (46.dp + statusBarHeight).toInt()
        requireView().findViewById<StoreTitle>(R.id.storeTitle).setPadding(requireView().findViewById<StoreTitle>(R.id.storeTitle).paddingLeft,
            statusBarHeight,
            requireView().findViewById<StoreTitle>(R.id.storeTitle).paddingRight,
            requireView().findViewById<StoreTitle>(R.id.storeTitle).paddingBottom
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            lazyLoad()
            isLoaded = true
        }

    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_store_base
    }

    abstract fun lazyLoad()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
