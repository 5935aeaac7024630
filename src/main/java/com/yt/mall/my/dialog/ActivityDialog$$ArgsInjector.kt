/*
 * Injects the "layer" argument into ActivityDialog.mLayer by reading it from the launching
 * intent's extras as JSON and converting it to a Layer with the JsonMarshaller service obtained
 * from Nav.
 */
package com.yt.mall.my.dialog

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken
import com.yt.mall.base.model.Layer

import java.util.LinkedHashMap

class `ActivityDialog$$ArgsInjector` : ArgsInjector {

    override fun getParamTypes(): Map<String, Int> = LinkedHashMap<String, Int>().apply { put("layer", 9) }

    override fun inject(target: Any?) {
        target as ActivityDialog
        // With no extras, injection stops here and mLayer keeps its current value.
        val bundle = target.intent.extras ?: return
        val jsonMarshaller = Nav.getService(JsonMarshaller::class.java)


        if (bundle.containsKey("layer")) {
            // Without a registered JsonMarshaller, the value is only logged and never set.
            if (jsonMarshaller != null) {
                target.mLayer = jsonMarshaller.fromJson<Layer>(bundle.getString("layer"), object: TypeToken<Layer>(){}.type)
            } else {
                Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
            }
        } else Log.e("Nav", "mLayer --- This parameter may be unnecessary")

    }
}
