/*
 * Callback for a click on an address item, which may be null.
 */
package cn.zalrerio.address.crossaddr.select

import com.zalrerio.model.address.AddressBaseVo

interface OnItemClickListener {
    fun onClick(addressItem: AddressBaseVo?)
}
