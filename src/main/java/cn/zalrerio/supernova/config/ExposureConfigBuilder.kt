/*
 * Fluent builder that edits one ExposureConfig, starting from its field defaults, and hands it out
 * from build.
 */
package cn.zalrerio.supernova.config

class ExposureConfigBuilder private constructor() {

    /**
     * Fields that no setter touches keep ExposureConfig's defaults.
     */
    private val config = ExposureConfig()

    companion object {
        fun create(): ExposureConfigBuilder {
            return ExposureConfigBuilder()
        }
    }

    fun setExposureEnable(enable: Boolean): ExposureConfigBuilder {
        config.exposureEnable = enable
        return this
    }

    fun setTimeThreshold(timeThreshold: Int): ExposureConfigBuilder {
        config.timeThreshold = timeThreshold
        return this
    }

    fun setMaxTimeThreshold(maxTimeThreshold: Int): ExposureConfigBuilder {
        config.maxTimeThreshold = maxTimeThreshold
        return this
    }

    fun setDimThreshold(dimThreshold: Double): ExposureConfigBuilder {
        config.dimThreshold = dimThreshold
        return this
    }

    fun setExposureMaskForTestEnable(show: Boolean): ExposureConfigBuilder {
        config.showExposureMaskForTest = show
        return this
    }

    /**
     * Returns the same instance on every call, so setters used after build still change a config
     * already handed out.
     */
    fun build(): ExposureConfig {
        return config
    }

}
