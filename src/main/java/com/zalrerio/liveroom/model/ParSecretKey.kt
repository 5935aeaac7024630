package com.zalrerio.liveroom.model

import java.io.Serializable

/**
 * @Description 用户分享后粘贴取得的口令
 */
data class ParSecretKey(
 var pasteText: String
): Serializable
