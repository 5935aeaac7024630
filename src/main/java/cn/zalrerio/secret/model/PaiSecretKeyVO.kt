package cn.zalrerio.secret.model

/**
 * 校验token返回参数
 */
data class PaiSecretKeyVO (

    /**
     * 关键词 加密字符串
     */

    val pasteText: String?

)
