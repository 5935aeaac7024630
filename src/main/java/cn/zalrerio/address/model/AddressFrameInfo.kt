/*
 * A serializable, mutable address holding names and ids from province down to street, plus detail
 * text and an address id, each nullable and defaulting to empty.
 */
package cn.zalrerio.address.model

import java.io.Serializable

data class AddressFrameInfo(
        var province: String? = "",
        var city: String? = "",
        var district: String? = "",
        var street: String? = "",
        var provinceId: String? = "",
        var cityId: String? = "",
        var districtId: String? = "",
        var streetId: String? = "",
        var addressDetail: String? = "",
        var addressId: String? = ""
) : Serializable
