/*
 * Copies the int extra permissionType from the launching intent into
 * PermissionDetailActivity.type. If the intent has no extras it returns at once, and if the key is
 * missing it logs an error and leaves type at its default 0.
 */
package com.yt.mall.my.userset

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `PermissionDetailActivity$$ArgsInjector` : ArgsInjector {

    override fun inject(target: Any) {
        val substitute = target as PermissionDetailActivity

        val extras = substitute.intent.extras ?: return
        val serializationService = Nav.getService(JsonMarshaller::class.java)

        if (extras.containsKey("permissionType")) {
            substitute.type = extras.getInt("permissionType")
        } else {
            Log.e("Nav", "type --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        return mutableMapOf("permissionType" to 3)
    }

}
