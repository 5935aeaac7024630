/*
 * Declares the view and presenter pair for the SKU screen. The presenter's refresh takes request
 * data, and the view gets the response through fillData. The view also handles collect and
 * image-only changes.
 */
package cn.zalrerio.sku

import android.content.Context
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface SkuContract {

    interface View : BaseView<Presenter> {

        companion object {

            /**
             * Looks up a View through Event.get, keyed by context.toString(), and returns whatever
             * notify gives back for the View interface.
             */
            fun notify(context: Context): View {
                return Event.get(context.toString()).notify(View::class.java)
            }

        }

        fun fillData(sku: SkuRespData?, msg: String?)

        /**
         * 收藏某个商品
         */
        fun collect(key: String)

        /**
         * 切换某个sku时候，仅更新图片
         */
        fun changeImage(imgUrl: String?)

    }

    interface Presenter : BasePresenter {

        /**
         * 刷新SKU信息
         */
        fun refresh(reqData: SkuReqData)

    }
}
