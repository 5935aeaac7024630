/*
 * Gives one shared entry point that forwards init to ExposureCore and toggles the logger and the
 * test-mask flag. It holds no state of its own, since all settings live in ExposureCore,
 * SuperNovaLogger and ExposureConfigSetup.
 */
package cn.zalrerio.supernova

import android.app.Application
import cn.zalrerio.supernova.config.ExposureConfig
import cn.zalrerio.supernova.config.ExposureConfigSetup
import cn.zalrerio.supernova.explosion.ExposureCore
import cn.zalrerio.supernova.utils.SuperNovaLogger

class SuperNova private constructor() {

    companion object {
        val instance = SuperNova()
    }

    fun init(application: Application) {
        ExposureCore.instance.init(application)
    }

    fun init(application: Application, newConfig: ExposureConfig) {
        ExposureCore.instance.init(application, newConfig)
    }

    fun enableExposureLog(enable: Boolean) {
        SuperNovaLogger.enableLog = enable
    }

    fun enableMaskForTest(enable: Boolean) {
        // Nothing changes while ExposureConfigSetup.mConfig is still null.
        ExposureConfigSetup.mConfig?.showExposureMaskForTest = enable
    }
}
