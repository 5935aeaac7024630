/*
 * Serializable apply status with a nullable route URL.
 */
package com.zalrerio.whitestrip.main.resp

import java.io.Serializable

class OpenStatusInfo : Serializable {


    @JvmField
    var accountApplyStatus = 0
    @JvmField
    var routeUrl: String? = null


    companion object {
        const val NOT_APPLY = 0 //请用户申请
        const val WAIT_AUDIT = 1 //等待审批
        const val APPLY_SUCCESS = 2  //审批成功
    }
}
