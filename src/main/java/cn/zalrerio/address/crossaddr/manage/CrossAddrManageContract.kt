/*
 * Defines the MVP contract for the address list. The presenter loads the first page or further
 * pages, deletes an address or sets it as default, and reports the total page count. The view
 * supplies the paging state and receives the list and the result callbacks.
 */
package cn.zalrerio.address.crossaddr.manage

import com.zalrerio.model.address.AddressBaseVo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface CrossAddrManageContract {
    interface Presenter : BasePresenter {
        fun getAddrList()
        fun getAddrListMore()
        fun delAddress(addressId: String)
        fun defaultAddress(addressId: String)
        fun getTotalPage(): Int
    }

    interface View : BaseView<Presenter> {
        val pageNo: Int
        val keyWord: String?
        fun resetPageNo()
        fun showAddrList(addressList: List<AddressBaseVo>?, refresh: Boolean)
        fun deleteSuccess()
        fun setDefaultSuccess()
    }
}
