package cn.zalrerio.dynamiclayout.method

import android.view.View
import com.google.gson.JsonObject

/** Where the actions of dynamic views go: the screens registered, the latest first, until one handles it. */
class DefaultMethodChannel private constructor() {
    private val handles = ArrayList<IMethodHandle>()

    fun registerHandle(handle: IMethodHandle) {
        handles.remove(handle)
        handles.add(handle)
    }

    fun unRegisterHandle(handle: IMethodHandle) {
        handles.remove(handle)
    }

    fun dispatch(view: View, action: JsonObject?): Boolean {
        return handles.reversed().any { it.handle(view, action) }
    }

    companion object {
        private val instance = DefaultMethodChannel()

        fun getInstance(): DefaultMethodChannel = instance
    }
}
