/*
 * Pairs the address picker's view and presenter: the presenter reads getAddressType to pick a
 * request and pushes results back through setAddressList or showError.
 */
package cn.zalrerio.address.select

import com.zalrerio.model.address.AddressBaseVo

interface AddressSelectContract {
    interface View {
        fun setAddressList(list: List<AddressBaseVo>?, addressType: Int = 0, selectedId: String?)
        fun showError(msg: String?)
        /**
         * 获取地址类型
         */
        fun getAddressType(): Int
        fun isViewInvalid():Boolean
    }
    interface Presenter {
        fun start()
    }
}
