/*
 * Mutable serializable address record in which every field is nullable. Province, city, district
 * and street each come as an id plus a name, and invalidCause pairs with invalidCauseStr.
 */
package com.zalrerio.model.address

import java.io.Serializable

/**
 * 收货地址（普通地址、跨境实名地址）：收货人、省市区街道与详细地址、是否默认、是否可用；
 * pick 是地址选择框里的选中标记。
 */
class AddressBaseVo : Serializable {
    var id: Long = 0
    var ownerId: String? = null
    var consigneeName: String? = null
    var consigneePhone: String? = null
    var consigneeAddress: String? = null
    var provinceId: String? = null
    var provinceName: String? = null
    var cityId: String? = null
    var cityName: String? = null
    var districtId: String? = null
    var districtName: String? = null
    var streetId: String? = null
    var streetName: String? = null
    var detailAddress: String? = null
    /**
     * The flags are nullable Booleans, so null means unset and differs from false.
     */
    var defaultAddress: Boolean? = null
    var valid: Boolean? = null
    var invalidCause: Int? = null
    var invalidCauseStr: String? = null
    var pick: Boolean? = null
}
