package cn.yt.performance.collect.config

import android.content.Context

/**
 * Switches of the performance collection, kept in preferences as they came from the server
 * config. Each collector is on only while collection as a whole is on; before any config arrives
 * everything is on.
 */
object ZalrerioPerfConfig {
    private const val FILE = "ZalrerioPerfConfig"
    private const val KEY_ENABLE = "ZalrerioPerfConfig_KEY_enable"

    fun updateConfig(
        context: Context, enable: Boolean, startUp: Boolean, net: Boolean, page: Boolean,
        fps: Boolean, caton: Boolean, cpu: Boolean, memory: Boolean
    ) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_ENABLE, enable)
            .putBoolean("ZalrerioPerfConfig_KEY_startUp", startUp)
            .putBoolean("ZalrerioPerfConfig_KEY_net", net)
            .putBoolean("ZalrerioPerfConfig_KEY_page", page)
            .putBoolean("ZalrerioPerfConfig_KEY_fps", fps)
            .putBoolean("ZalrerioPerfConfig_KEY_caton", caton)
            .putBoolean("ZalrerioPerfConfig_KEY_cpu", cpu)
            .putBoolean("ZalrerioPerfConfig_KEY_memory", memory)
            .apply()
    }

    fun readConfig(context: Context, key: String): Boolean {
        val sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        return sp.getBoolean(KEY_ENABLE, true) && sp.getBoolean(key, true)
    }
}
