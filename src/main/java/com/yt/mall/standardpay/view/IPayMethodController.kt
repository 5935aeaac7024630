/*
 * Lets PayMethodContainer set a row's check state and read its bound channel.
 */
package com.yt.mall.standardpay.view

import com.yt.mall.standardpay.response.PayChannel

interface IPayMethodController {
    fun setCheckStatus(checked: Boolean)
    fun bindPayChannel(channel: PayChannel?)
    fun getPayChannel(): PayChannel?
}
