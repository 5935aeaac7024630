/*
 * Callback type for the fragment's edit, delete, default and select card actions.
 */
package cn.zalrerio.address.normaladdr

import com.zalrerio.model.address.AddressBaseVo

interface OnItemClickListener {
    fun onClick(addressItem: AddressBaseVo?)
}
