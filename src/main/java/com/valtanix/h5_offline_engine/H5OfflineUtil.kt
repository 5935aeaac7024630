package com.valtanix.h5_offline_engine

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.File

/** Storage of the H5 offline engine: the unpack root, the record of unpacked packages, logging. */
object H5OfflineUtil {

    private const val SP_NAME = "h5_offline_engine"
    private const val ROOT_DIR = "h5_offline"

    /** The directory offline files are unpacked into, created when missing. */
    @JvmStatic
    fun getRootDir(context: Context): File {
        val dir = File(context.filesDir, ROOT_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    @JvmStatic
    fun getSp(context: Context): SharedPreferences =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun clearSp(context: Context) {
        getSp(context).edit().clear().apply()
    }

    /** Deletes the directory's contents and the directory itself. */
    @JvmStatic
    fun deleteDirsRecursive(dir: File?) {
        dir?.deleteRecursively()
    }

    @JvmStatic
    fun log(message: String) {
        if (H5OfflineEngine.debug) {
            Log.d("H5OfflineEngine", message)
        }
    }
}
