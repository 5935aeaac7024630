/*
 * Handles the text decoded from a scanned QR code and picks where to send it. An empty result
 * shows a toast and restarts scanning. A JSON object whose only member is "mcode" registers a
 * monitor with the statistics handler. Anything else is routed by mCanPickPhoto: it is either
 * dispatched as an app scheme or handed to ScanQRCodeActivity. The same flag also hides or shows
 * the reward-instruction link.
 */
package com.yt.mall.shop.qrcode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.common.image.qrcodescan.BaseScanQrCodeActivity
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.shop.R
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil

/**
 * 通用扫码识别类
 */
class CustomScanActivity : BaseScanQrCodeActivity() {

    override fun getLayoutResId() = R.layout.activity_custom_scan

    override fun initView() {
        super.initView()
        val tvScanAwardInstruction: TextView = findViewById(R.id.tv_defination)
        tvScanAwardInstruction.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tvScanAwardInstruction.paint.isAntiAlias = true//抗锯齿
        // The instruction link shows only when mCanPickPhoto is false, which is the same case
        // where result forwards the text to ScanQRCodeActivity.
        tvScanAwardInstruction.visibility = if (!mCanPickPhoto) View.VISIBLE else View.GONE
        tvScanAwardInstruction.setOnClickListener {
            PluginAgent.onClick(it)
            startActivity(Intent(this, ScanRewardGuideActivity::class.java))
        }
    }

    override fun result(result: String?, bmp: Bitmap?) {
        if (result.isNullOrEmpty()) {//未识别到二维码
            ToastUtils.showShortToast("未识别到二维码")
            // Scanning is restarted so the user can try again instead of the screen closing.
            resetScan()
        } else {
            val qrcodeObject = JsonUtil.jsonToBean(result, JsonObject::class.java)
            // Only an object with exactly one member named "mcode" qualifies; for example,
            // {"mcode":"a","x":1} has size 2 and takes the generic path, and so does text that
            // does not parse as JSON.
            if (qrcodeObject == null || qrcodeObject.size() != 1 || !qrcodeObject.has("mcode")) {
                if (mCanPickPhoto) { // 跳转scheme
                    // Text starting with "http" (which also covers "https") is not dispatched; a
                    // scheme-unsupported page is opened instead.
                    if (result.startsWith("http")) {
                        Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/SchemeUnsupported"))
                    } else {
                        Dispatcher.instance.dispatch(this, Uri.parse(result))
                    }
                    finish()
                } else {
                    val intent = Intent(this, ScanQRCodeActivity::class.java)
                    val bundle = Bundle()
                    // The raw text is nested in a Bundle stored under the "Bundle" extra, with the
                    // key "qrcode".
                    bundle.putString("qrcode", result)
                    intent.putExtra("Bundle", bundle)
                    startActivity(intent)
                    finish()
                }
            } else {
                RedpilStatisticsHandler.getInstance().registryMonitorAK(qrcodeObject.get("mcode").asString, RpHopRegistryImpl())
                finish()
            }
        }
    }

    override fun getProvider(): String {
        // For a package "com.example" this returns "com.example.base.fileProvider".
        return applicationInfo.packageName + PROVIDER
    }


    companion object {

        private val PROVIDER = ".base.fileProvider"

    }
}
