/*
 * Keeps the default thresholds and the active config mConfig that other code reads. init picks the
 * given config, or defaultConfig when it is null or invalid.
 */
package cn.zalrerio.supernova.config

import cn.zalrerio.supernova.utils.SuperNovaLogger

object ExposureConfigSetup {

    private val EXP_CONFIG_TAG: String = ExposureConfigSetup::class.java.simpleName
    // 默认是否展示测试蒙层
    val DEFAULT_MASK_FOR_TEST = false
    // 默认可见尺寸占View总尺寸的多大比例
    var DEFAULT_DIM_RATIO = 0.5
        private set

    var DEFAULT_TIME_THRESHOLD = 500
        private set

    /**
     * 10 × 60 × 60 × 1000 = 36,000,000 ms, which is ten hours and fits in an Int.
     */
    var DEFAULT_MAX_TIME_THRESHOLD = 10 * 60 * 60 * 1000
        private set

    @JvmStatic
    var mConfig: ExposureConfig? = null

    /**
     * Builds a new config on each read; the mask flag keeps ExposureConfig's preset value.
     */
    val defaultConfig: ExposureConfig
        get() = ExposureConfigBuilder
                .create()
                .setExposureEnable(true)
                .setDimThreshold(DEFAULT_DIM_RATIO)
                .setMaxTimeThreshold(DEFAULT_MAX_TIME_THRESHOLD)
                .setTimeThreshold(DEFAULT_TIME_THRESHOLD)
                .build()

    @JvmStatic
    fun init(config: ExposureConfig?) {
        updateExposureConfig(config)
    }

    /**
     * notClearTagAfterDisAppear:
     * 页面不可见后，是否不清除View Tag中的曝光埋点信息，默认为不清除（true）
     */
    var notClearTagAfterDisAppear = true

    /**
     * A config is invalid if any of its four checked fields is null. Only that case logs an error,
     * and every branch assigns mConfig before it is logged.
     */
    private fun updateExposureConfig(config: ExposureConfig?) {
        if (config == null) {
            mConfig = defaultConfig
        } else if (!config.isValidConfig()) {
            mConfig = defaultConfig
            SuperNovaLogger.e(EXP_CONFIG_TAG, "Invalid config")
        } else {
            mConfig = config
        }
        SuperNovaLogger.d(EXP_CONFIG_TAG, mConfig!!.toString())
    }
}
