/*
 * Turns a map of values of any type into a map of strings, converting each value with
 * convertObjectToString and keeping every key.
 */
package cn.zalrerio.supernova.utils

object MapUtils {
    fun convertObjectMapToStringMap(aMap: Map<String, Any?>?): Map<String, String?>? {
        if (aMap != null) {
            val map: MutableMap<String, String?> = HashMap<String, String?>()
            // Both a null map and an empty map return null, never an empty map.
            if (!aMap.isEmpty()) {
                for (s in aMap.keys) {
                    val s1: String? = convertObjectToString(aMap.get(s))
                    map.put(s, s1)
                }
                return map
            }
        }
        return null
    }

    //Object到String的转化
    fun convertObjectToString(obj: Any?): String? {
        // A null value yields an empty string rather than null, so the returned map holds no null
        // values.
        var str: String? = ""
        if (obj != null) {
            // Each typed branch produces the value's own decimal or text form, so Short 5 becomes
            // "5", Double 1.5 becomes "1.5" and true becomes "true".
            if (obj is String) {
                str = obj.toString()
            } else if (obj is Int) {
                str = "" + obj.toInt()
            } else if (obj is Long) {
                str = "" + obj.toLong()
            } else if (obj is Double) {
                str = "" + obj.toDouble()
            } else if (obj is Float) {
                str = "" + obj.toFloat()
            } else if (obj is Short) {
                str = "" + obj.toShort().toInt()
            } else if (obj is Byte) {
                str = "" + obj.toByte().toInt()
            } else if (obj is Boolean) {
                str = obj.toString()
            } else if (obj is Char) {
                str = obj.toString()
            } else {
                str = obj.toString()
            }
        }
        return str
    }
}
