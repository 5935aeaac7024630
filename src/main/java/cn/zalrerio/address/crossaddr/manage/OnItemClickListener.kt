/*
 * Callback through which the adapter hands a tapped, possibly null, address to the fragment.
 */
package cn.zalrerio.address.crossaddr.manage

import com.zalrerio.model.address.AddressBaseVo

interface OnItemClickListener {
    fun onClick(addressItem: AddressBaseVo?)
}
