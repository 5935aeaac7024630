package cn.zalrerio.biz.upgrade.model

/** The gray-publish answer: the newest version, its notes and APK; upgradeType 6 is a forced upgrade. */
data class UpdateInfo(
    var appName: String? = null,
    var latestVersion: String? = null,
    var upgradeDesc: String? = null,
    var andDownLoadUrl: String? = null,
    var upgradeType: Int = 0
)
