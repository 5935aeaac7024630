package com.zalrerio.community.csv

import android.graphics.Bitmap

import com.common.image.qrcodescan.BaseScanQrCodeActivity
import com.google.gson.JsonObject
import com.zalrerio.codeless.util.JsonUtil
import com.yt.util.ToastUtils

/**
 * 类描述：核销扫码
 */
class ScanCsvActivity : BaseScanQrCodeActivity() {

    override fun result(result: String?, bitmap: Bitmap?) {
        val jsonObject = JsonUtil.jsonToBean(result, JsonObject::class.java)
        // A verification page opens only when the scan is JSON with flag "ZALRERIO" and qrCodeType
        // "verification". Anything else, including text that does not parse, reaches the toast and
        // a fresh scan.
        if (jsonObject != null && jsonObject.size() > 0) {
            //HIPAC标志
            val flag = jsonObject["flag"]?.asString
            if ("ZALRERIO" == flag) {
                //二维码类型
                when (jsonObject["qrCodeType"]?.asString ?: "") {
                    "verification" -> {//核销
                        // If the JSON has no "code" field, null is passed on as is.
                        CsvActivity.startActivity(this, jsonObject["code"]?.asString)
                        finish()
                        return
                    }
                    else -> {
                    }
                }
            }
        }
        ToastUtils.showShortToast("扫码失败，请确认用户是否使用了正确的二维码")
        resetScan()
    }

    override fun getProvider(): String {
        return "${applicationInfo.packageName}.base.fileProvider"
    }
}
