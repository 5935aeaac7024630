package cn.zalrerio.biz.upgrade.util

import android.app.Application
import java.io.File

object Action {
    /** Deletes the APKs of earlier upgrades that lie beside the current download. */
    fun deleteExpiredFile(application: Application, currentPath: String) {
        val current = File(currentPath)
        current.parentFile?.listFiles()?.forEach {
            if (it.isFile && it.name.endsWith(".apk") && it.name != current.name) it.delete()
        }
    }
}
