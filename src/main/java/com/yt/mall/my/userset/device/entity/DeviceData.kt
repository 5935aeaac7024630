/*
 * Holds one device's details and turns its two nullable millisecond timestamps into display
 * strings each time they are read.
 */
package com.yt.mall.my.userset.device.entity

import android.text.format.DateFormat

/**
 *
 * 设备信息模型
 */
data class DeviceData(val deviceId: String?,
                      var name: String?,
                      val model: String?,
                      private val authorizeTime: Long?,
                      private val lastLoginTime: Long?,
                      val currentDevice: Boolean?) {
    /**
     * Formats the time with the device's default time zone on every access. A null time gives an
     * empty string instead of failing.
     */
    val authorizeTimeStr: CharSequence get() = if (authorizeTime != null) DateFormat.format("yyyy-MM-dd HH:mm:ss", authorizeTime) else ""
    val lastLoginTimeStr: CharSequence get() = if (lastLoginTime != null) DateFormat.format("yyyy-MM-dd HH:mm:ss", lastLoginTime) else ""
}
