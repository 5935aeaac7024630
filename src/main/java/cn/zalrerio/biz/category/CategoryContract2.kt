/*
 * Declares the view and presenter pair for a two-level category screen. The presenter loads the
 * main categories and the sub-categories of one chosen category. It returns results through the
 * view's fill and error callbacks.
 */
package cn.zalrerio.biz.category

import cn.zalrerio.biz.category.model.MainCategoryVO
import cn.zalrerio.biz.category.model.SubCategoryChunkVO

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface CategoryContract2 {
    interface View : BaseView<Presenter>{
        fun fillMainCategory(dataList: List<MainCategoryVO>)
        fun fillSubCategory(dataList: List<SubCategoryChunkVO>)
        fun showSubError(msg: String)

        /**
         * 开始记录apm性能
         */
        fun beginApm(name: String)
        /**
         * 结束记录apm性能
         */
        fun endApm(name: String, remark: String = "")
    }

    interface Presenter : BasePresenter{
        fun getMainCategory()
        fun getSubCategory(categoryId:Long, categoryName: String?)
    }
}
