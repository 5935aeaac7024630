/*
 * Holds the mutable exposure settings, with every field nullable and preset from
 * ExposureConfigSetup's defaults. isValidConfig decides whether a config is accepted or replaced
 * by defaults.
 */
package cn.zalrerio.supernova.config

class ExposureConfig {
    // 用于统一控制是否开启曝光功能
    var exposureEnable: Boolean? = true
    // 满足多长时间发出曝光 (单位ms，默认500ms)
    var timeThreshold: Int? = ExposureConfigSetup.DEFAULT_TIME_THRESHOLD
    // 满足多长时间不发曝光（超过该事件后不发曝光）
    var maxTimeThreshold: Int? = ExposureConfigSetup.DEFAULT_MAX_TIME_THRESHOLD
    // 可见尺寸占View总尺寸的多大比例
    var dimThreshold: Double? = ExposureConfigSetup.DEFAULT_DIM_RATIO
    // 是否展示测试蒙层
    var showExposureMaskForTest: Boolean? = ExposureConfigSetup.DEFAULT_MASK_FOR_TEST

    /**
     * showExposureMaskForTest is not checked, so a null mask flag still passes.
     */
    fun isValidConfig(): Boolean {
        return exposureEnable != null && timeThreshold != null &&
                maxTimeThreshold != null && dimThreshold != null
    }

    /**
     * Compares toString text ignoring case. That text leaves out showExposureMaskForTest, so
     * configs differing only in the mask flag are equal, matching hashCode's four fields.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ExposureConfig -> toString().equals(other.toString(), true)
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return listOf(exposureEnable, timeThreshold, maxTimeThreshold, dimThreshold).hashCode()
    }

    override fun toString(): String {
        return "SuperNovaConfig{exposureEnable=$exposureEnable, timeThreshold=$timeThreshold, " +
                "maxTimeThreshold=$maxTimeThreshold, dimThreshold=$dimThreshold}"
    }

}
