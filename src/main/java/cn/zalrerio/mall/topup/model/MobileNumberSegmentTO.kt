/*
 * Holds a phone number with its segment, attribution, operator, operator code and province, city
 * and area ids; every field is a nullable string defaulting to null.
 */
package cn.zalrerio.mall.topup.model

data class MobileNumberSegmentTO(
    var id: String? = null,
    var mobile: String? = null,
    var attribution: String? = null,
    var segment: String? = null,
    var mobileOperator: String? = null,
    var mobileOperatorCode: String? = null,
    var provinceId: String? = null,
    var cityId: String? = null,
    var areaId: String? = null
)
