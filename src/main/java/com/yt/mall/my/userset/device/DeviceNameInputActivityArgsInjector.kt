/*
 * Copies the deviceName and deviceId string extras into DeviceNameInputActivity's public fields
 * when Nav.inject is called on it. A missing key leaves its field unchanged and logs an
 * error-level message. getParamTypes returns both keys with the same type code.
 */
package com.yt.mall.my.userset.device

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `DeviceNameInputActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(target: Any) {
        val activity = target as DeviceNameInputActivity
        // An intent with no extras returns at once, without setting fields or logging.
        val extras = activity.intent.extras ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (extras.containsKey("deviceName")) {
            activity.mDeviceName = extras.getString("deviceName")
        } else {
            Log.e("Nav", "mDeviceName --- This parameter may be unnecessary")
        }
        if (extras.containsKey("deviceId")) {
            activity.mDeviceId = extras.getString("deviceId")
        } else {
            Log.e("Nav", "mDeviceId --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        // LinkedHashMap keeps the order deviceName, then deviceId.
        val result: MutableMap<String, Int> = LinkedHashMap()
        result["deviceName"] = 8
        result["deviceId"] = 8
        return result
    }
}
