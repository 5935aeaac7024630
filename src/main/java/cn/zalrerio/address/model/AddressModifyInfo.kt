/*
 * Holds a located and a selected district and street, each as a value plus a name, and a code;
 * every field is nullable.
 */
package cn.zalrerio.address.model

data class AddressModifyInfo(
    var locatedDistrict: String?,
    var locatedStreet: String?,
    var locatedStreetName: String?,
    var selectedStreet: String?,
    var locatedDistrictName: String?,
    var selectedDistrictName: String?,
    var selectedDistrict: String?,
    var selectedStreetName: String?,
    var code: String?
)
