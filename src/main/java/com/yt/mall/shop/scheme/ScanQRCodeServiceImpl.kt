/*
 * Handles the scan scheme by starting CustomScanActivity with the current URL handler extras and a
 * photo-picking flag from the scheme parameters. When the activity is null it does nothing, and it
 * returns false in every case.
 */
package com.yt.mall.shop.scheme

import android.app.Activity
import android.content.Intent

import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.shop.qrcode.CustomScanActivity

import java.io.Serializable
import java.util.HashMap

class ScanQRCodeServiceImpl : IMallSchemeService() {
    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = ScanQRCodeServiceImpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        context?.apply {
            val intent = Intent(this, CustomScanActivity::class.java)
            intent.putExtra("url_handler_extra", SchemeUtil.getUrlHandlerExtras(this) as Serializable)
            // A null map or a missing key passes null. "true" in any letter case passes true, and
            // any other text passes false.
            intent.putExtra("canPickPhoto", map?.get("canPickPhoto")?.toBoolean())
            context.startActivity(intent)
        }

        return false
    }
}
