package cn.zalrerio.sku

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A channel between the sku sheet's parts, one per key (the host activity's toString()). notify(T)
 * gives a T that calls the method on every registered receiver that is a T, in registration order;
 * an exception a receiver throws reaches the caller and stops the round.
 */
class Event private constructor(private val key: String) {

    private val receivers = CopyOnWriteArrayList<Any>()

    fun register(receiver: Any) {
        receivers.addIfAbsent(receiver)
    }

    fun unregister(receiver: Any) {
        receivers.remove(receiver)
        if (receivers.isEmpty()) CHANNELS.remove(key, this)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> notify(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            var result: Any? = null
            for (receiver in receivers) {
                if (!type.isInstance(receiver)) continue
                try {
                    result = method.invoke(receiver, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
            result ?: if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    companion object {
        private val CHANNELS = ConcurrentHashMap<String, Event>()

        fun get(key: String): Event = CHANNELS.getOrPut(key) { Event(key) }
    }
}
