/*
 * Copies the "videoId" int from a VideoPlayerActivity's intent extras into its mVideoId field, and
 * reports that parameter's type code through getParamTypes.
 */
package com.yt.video

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `VideoPlayerActivity$$ArgsInjector` : ArgsInjector {
    override fun getParamTypes(): MutableMap<String, Int> {
        val types = mutableMapOf<String, Int>()
        types["videoId"] = 3
        return types
    }

    override fun inject(target: Any) {
        val nActivity = target as VideoPlayerActivity
        val bundle = nActivity.intent.extras
        // Without extras nothing is assigned, and mVideoId keeps its current value.
        if (bundle == null) return

        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("videoId")) {
            nActivity.mVideoId = bundle.getInt("videoId")
        } else {
            Log.e("Nav", "mVideoId --- This parameter may be unnecessary")
        }
    }
}
