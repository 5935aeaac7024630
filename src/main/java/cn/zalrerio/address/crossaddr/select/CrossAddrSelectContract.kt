/*
 * Pairs a view and a presenter for the cross-border address list. The view renders pages and
 * results and supplies the page number, keyword and selection parameters. The presenter loads and
 * pages the list, sets the default address and deletes addresses.
 */
package cn.zalrerio.address.crossaddr.select

import cn.zalrerio.address.model.CrossSelectParams
import com.zalrerio.model.address.AddressBaseVo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface CrossAddrSelectContract {
    interface View : BaseView<Presenter> {
        /**
         * 展示列表
         */
        fun showAddrList(addressList: List<AddressBaseVo>?, refresh: Boolean)


        /**
         * 获取PageNo
         */
        val pageNo: Int

        /**
         * 恢复页码
         */
        fun resetPageNo()

        /**
         * 设置默认地址成功
         */
        fun setDefaultSuccess()

        /**
         * 删除成功
         */
        fun deleteSuccess()

        /**
         * 提示
         */
        fun showHint(msg: String?)

        val keyWord: String

        /**
         * This may return null, so the presenter has to handle requests made without these
         * parameters.
         */
        fun getCrossSelectParams(): CrossSelectParams?
    }

    interface Presenter : BasePresenter {

        fun getAddrList(pageCode: String?)

        fun getAddrListMore(pageCode: String?)

        fun defaultAddress(addressId: String)

        fun delAddress(addressId: String)
        fun getTotalPage():Int

    }
}
