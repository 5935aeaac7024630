package cn.zalrerio.mall.finance.model

import java.io.Serializable

/** ID card recognition result of finance.borrower.checkIdCard (front: name..idNum, back: authority and dates). */
class IDCardCheckResult : Serializable {
    var name: String? = null
    var gender: String? = null
    var birthday: String? = null
    var address: String? = null
    var idNum: String? = null
    var imgBase: String? = null
    var imgPath: String? = null
    var authority: String? = null
    var validDateStart: String? = null
    var validDateEnd: String? = null
    var longValidFlag: Boolean? = false
}
