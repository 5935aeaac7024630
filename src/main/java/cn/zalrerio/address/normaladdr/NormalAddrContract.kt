/*
 * Pairs a paged address-list presenter with its view. The view supplies the keyword, page number
 * and page type. The presenter loads and pages lists, deletes addresses and sets a default, then
 * reports back through the view's callbacks.
 */
package cn.zalrerio.address.normaladdr

import com.zalrerio.model.address.AddressBaseVo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class NormalAddrContract {

    interface Presenter : BasePresenter {

        fun getTotalPage(): Int

        fun getAddrList()
        fun getAddrListMore()

        fun delAddress(addressId: String)
        fun defaultAddress(addressId: String)

    }

    interface View : BaseView<Presenter> {

        fun isManagerPage():Boolean
        val keyWord: String
        val pageNo: Int
        fun resetPageNo()

        fun showAddrList(addressList: List<AddressBaseVo>?, refresh: Boolean)
        fun deleteSuccess()
        fun setDefaultSuccess()

    }
}
