/*
 * Builds an UploadInfo filled with the user id, app key, app version, OS, OS version, device id
 * and model read from InfoStone, so callers get a ready-populated upload record.
 */
@file:JvmName("UtilsKt")

package com.yt.utils

import cn.zalrerio.info.InfoStone
import com.zalrerio.model.UploadInfo

/**
 * @description 存放一些独特的方法
 */

/**
 * 获取一个上传信息
 */
fun newUploadInfo() = UploadInfo().apply {
    setUserId(InfoStone.getUserId())
    setAppKey(InfoStone.getAppKey())
    setAppv(InfoStone.getAppV())
    setOs(InfoStone.getOs())
    setOsv(InfoStone.getOsv())
    setDeviceId(InfoStone.getDeviceId())
    setModel(InfoStone.getModel())
}
