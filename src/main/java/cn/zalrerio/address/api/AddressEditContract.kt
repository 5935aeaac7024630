/*
 * Links the address-edit screen to its presenter. The presenter reads input through the View
 * getters. It answers through the View callbacks with hints, area data, a save result, or a
 * failure code and message.
 */
package cn.zalrerio.address.api

import cn.zalrerio.address.model.AddressFrameInfo
import cn.zalrerio.address.model.AddressTip
import cn.zalrerio.address.model.AreaLocation
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface AddressEditContract {

    interface View : BaseView<Presenter> {

        /**
         * 获取添加收货地址的状态
         */
        fun getAddStatus(): Int

        /**
         * 获取用户详细收货地址
         */
        fun getInputAddress(): String?

        fun getCity(): String?

        fun showAddressHint(list: List<AddressTip>?)

        /**
         * Receives the area result for a location, which may be null.
         */
        fun peggingArea(areaLocation: AreaLocation?)

        /**
         * Called when a save or update call succeeds but the server returns a located district and
         * street. saveSuccess is not called in that case.
         */
        fun showAddressModifyHint(district: String?, street: String?)

        fun saveSuccess()

        /**
         * Receives the raw failure code and message of a save or update request.
         */
        fun showCompleteStreetHint(code: Int, msg: String?)

    }

    interface Presenter : BasePresenter {

        fun getAddressHint()

        fun getAreaIds(location: String?)

        fun addAddress(
            type: Int, addressInfo: AddressFrameInfo,
            isDefault: Boolean, phone: String, name: String
        )

        fun updateAddress(
            type: Int,
            addressInfo: AddressFrameInfo,
            isDefault: Boolean,
            phone: String,
            name: String
        )
    }
}
