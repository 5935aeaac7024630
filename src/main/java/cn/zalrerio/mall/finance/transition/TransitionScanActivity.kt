/*
 * Scans a QR code and returns its raw text to the caller with RESULT_OK only when the text parses
 * as a non-empty JSON object whose flag equals FLAG and whose qrCodeType is hiMoneyAuthorization.
 * Any other scan shows a toast and restarts scanning. startScan launches the screen for a result
 * and passes the request code as an extra, which onCreate stores.
 */
package cn.zalrerio.mall.finance.transition

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.common.image.qrcodescan.BaseScanQrCodeActivity
import com.google.gson.JsonObject
import com.zalrerio.codeless.util.JsonUtil
import com.yt.util.ToastUtils

class TransitionScanActivity : BaseScanQrCodeActivity() {

    companion object {
        const val EXTRA_KEY = "requestCode"
        const val FLAG = "ZALRERIO"
        const val RESULT = "result"

        fun startScan(activity: Activity?, requestCode: Int) {
            // A null activity means nothing is launched.
            activity ?: return
            val intent = Intent(activity, TransitionScanActivity::class.java)
            intent.putExtra(EXTRA_KEY, requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var requestCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestCode = intent.getIntExtra(EXTRA_KEY, 0)
    }

    override fun result(result: String?, bitmap: Bitmap?) {
        // Only a non-null object with at least one member passes the check below.
        val jsonObject = JsonUtil.jsonToBean(result, JsonObject::class.java)
        if (jsonObject != null && jsonObject.size() > 0) {
            // A missing key yields null through ?. and fails the comparison.
            if (FLAG == jsonObject.get("flag")?.asString  //获取授权码的扫码标识
                && jsonObject["qrCodeType"]?.asString == "hiMoneyAuthorization"
            ) {

                val intent = Intent()
                // The unparsed scan text is returned, so the caller must parse it again.
                intent.putExtra(RESULT, result)
                setResult(Activity.RESULT_OK, intent)
                finish()
                return
            }
        }

        ToastUtils.showShortToast("扫码失败，请确认用户是否使用了正确的二维码")
        // resetScan lets the user retry without leaving the screen.
        resetScan()
    }

    override fun getProvider(): String {
        // The authority comes from the running package, so package a.b gives
        // a.b.base.fileProvider.
        return applicationInfo.packageName + ".base.fileProvider"
    }
}
