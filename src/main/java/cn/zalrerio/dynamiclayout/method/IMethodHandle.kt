package cn.zalrerio.dynamiclayout.method

import android.view.View
import com.google.gson.JsonObject

/** Handles the action of a tapped dynamic view ({"fun": name, "params": {...}}); true when done. */
interface IMethodHandle {
    fun handle(view: View, jsonObject: JsonObject?): Boolean
}
