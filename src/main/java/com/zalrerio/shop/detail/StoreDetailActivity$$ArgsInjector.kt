/*
 * Copies the storeId extra from a StoreDetailActivity's launch intent into its storeId field and
 * reports that single parameter, with its type code, to the Nav framework.
 */
package com.zalrerio.shop.detail

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `StoreDetailActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(target: Any) {
        val host = target as StoreDetailActivity
        val intent = host.intent
        // With no extras bundle at all, it returns silently and storeId keeps its default.
        val extras = intent.extras ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (extras.containsKey("storeId")) {
            host.storeId =  extras.getString("storeId")!!
        } else {
            // A missing key is only logged, so the activity goes on with its default empty
            // storeId.
            Log.e("Nav", "storeId --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        // A LinkedHashMap keeps the parameters in insertion order.
        val paramTypes = LinkedHashMap<String, Int>()
        paramTypes["storeId"] = 8
        return paramTypes
    }
}
