/*
 * Serializable ID-card check result for one side, chosen by position. For "front", isVail needs
 * non-empty name, gender, people, birthday, address, idNum, imgBase and imgPath. For "back", it
 * needs authority, imgBase, imgPath and validDateStart, plus longValidFlag true or a non-empty
 * validDateEnd. Any other position, including null, is never valid.
 */
package com.yt.mall.wallet.model

import java.io.Serializable

class IDCardCheckResult : Serializable {
    var data: String? = null
    var message: String? = null
    var name: String? = null
    var gender: String? = null
    var people: String? = null
    var birthday: String? = null
    var address: String? = null
    var idNum: String? = null
    var imgBase: String? = null
    var imgPath: String? = null
    var position: String? = null
    var authority: String? = null
    /**
     * Required for a valid back side even when longValidFlag is true.
     */
    var validDateStart: String? = null
    /**
     * 有效期限
     */
    var validDateEnd: String? = null
    /**
     * 是否长期有效
     */
    var longValidFlag: Boolean? = false

    //获取成功，则所需字段都不为空
    val isVail: Boolean
        get() = if ("front" == position) !name.isNullOrEmpty()
            && !gender.isNullOrEmpty()
            && !people.isNullOrEmpty()
            && !birthday.isNullOrEmpty()
            && !address.isNullOrEmpty()
            && !idNum.isNullOrEmpty()
            && !imgBase.isNullOrEmpty()
            && !imgPath.isNullOrEmpty()
        else ("back" == position) && (!authority.isNullOrEmpty()
            && !imgBase.isNullOrEmpty()
            && !imgPath.isNullOrEmpty()
            && !validDateStart.isNullOrEmpty()
            && (longValidFlag == true || !validDateEnd.isNullOrEmpty()))

}
