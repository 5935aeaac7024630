/*
 * Handles a scheme request by opening ScanCsvActivity from the given Activity. It passes along a
 * canPickPhoto flag read from the URI parameters, and it returns false whether or not anything was
 * started.
 */
package com.zalrerio.community.scheme

import android.app.Activity
import android.content.Intent
import com.zalrerio.community.csv.ScanCsvActivity
import com.yt.mall.scheme.IMallSchemeService

class ScanCsvSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(context: Activity?, uriParams: Map<String, String>?, extras: HashMap<String, Any>): Boolean {
        if (null != context) {
            var intent = Intent(context, ScanCsvActivity::class.java)
            // Only a case-insensitive "true" gives true; a missing map, a missing key or any other
            // text gives false.
            val canPickPhoto = uriParams?.get("canPickPhoto")?.toBoolean()?:false
            intent.putExtra("canPickPhoto", canPickPhoto)
            context.startActivity(intent)
        }
        return false
    }
}
