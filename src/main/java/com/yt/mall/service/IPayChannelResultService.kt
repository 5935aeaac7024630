/*
 * Reports a pay channel result as an int code: 200 success, 300 cancel, 500 error.
 */
package com.yt.mall.service

// 支付渠道结果
interface IPayChannelResultService {

    companion object {

        const val CODE_SUCCESS = 200

        const val CODE_CANCEL = 300

        const val CODE_ERROR = 500
    }

    fun payChannelResult(resultCode: Int, msg: String?)

}
