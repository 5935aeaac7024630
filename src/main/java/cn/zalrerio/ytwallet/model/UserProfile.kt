/*
 * Serializable profile with one mutable flag, which stays null until it is assigned.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

class UserProfile: Serializable {

    /**
     * 是否设置支付密码
     */
    var existPayPwd: Boolean? = null

}
