/*
 * Carries a message, empty by default, with a required list of AddressBaseVo entries.
 */
package cn.zalrerio.address.model

import com.zalrerio.model.address.AddressBaseVo

import java.util.ArrayList

data class BatchedAddr(
    val msg: String = "",
    val list: ArrayList<AddressBaseVo>
)
