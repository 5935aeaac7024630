package cn.zalrerio.ytwallet.model

import java.io.Serializable

/**
 * 是否满足绑卡条件值
 */
class CheckBindValidity : Serializable {
    /**
     * 当前绑定的手机号码
     */
    var phone: String? = null
    /**
     * 是否允许绑卡
     */
    var canBind: Boolean? = true
    /**
     * 是否存在实名认证信息
     */
    var hasQualificationInfo: Boolean? = true
    /**
     * 是否有待核实的代付款
     */
    var waitingCheckMoney: Boolean? = false
}
