/*
 * Fills DeviceDetailActivity.mDeviceData from the launching intent, where the extra under
 * ARG_DEVICE_DATA holds JSON that the JsonMarshaller service registered with Nav turns into a
 * DeviceData. If the intent has no extras, the field is left untouched. A missing key or a missing
 * marshaller only logs an error.
 */
package com.yt.mall.my.userset.device

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken
import com.yt.mall.my.userset.device.entity.DeviceData

class `DeviceDetailActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(target: Any) {
        val activity = target as DeviceDetailActivity
        val intent = activity.getIntent()
        val extras = intent.getExtras() ?: return
        var deviceData: DeviceData?
        val jsonMarshaller = Nav.getService(
            JsonMarshaller::class.java
        )
        if (extras.containsKey(DeviceDetailActivity.ARG_DEVICE_DATA)) {
            if (jsonMarshaller != null) {
                // The anonymous TypeToken subclass carries the DeviceData type through to the
                // marshaller.
                deviceData = jsonMarshaller.fromJson<DeviceData>(
                    extras.getString(DeviceDetailActivity.ARG_DEVICE_DATA),
                    object : TypeToken<DeviceData>() {}.getType()
                )
                activity.mDeviceData = deviceData
            } else {
                Log.e(
                    "Nav",
                    "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument"
                )
            }
        } else {
            Log.e("Nav", "mDeviceData --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        // A LinkedHashMap keeps the parameter keys in insertion order.
        val map: MutableMap<String, Int> = LinkedHashMap()
        map[DeviceDetailActivity.ARG_DEVICE_DATA] = 9
        return map
    }

}
