/*
 * Declares setters for an address selection callback, a dismiss listener, and the address list
 * with a type and selected id.
 */
package com.yt.mall.service

import android.content.DialogInterface

import com.zalrerio.model.address.AddressBaseVo

interface IAddressSelectService {
    fun setOnAddressSelectListener(onSelect: (AddressBaseVo) -> Unit)

    fun setOnDismissListener(onDismiss: DialogInterface.OnDismissListener)

    fun setAddressList(list: List<AddressBaseVo>?, type: Int, selectId: String?)

}
