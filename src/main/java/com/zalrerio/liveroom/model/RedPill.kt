/*
 * Immutable serializable value of three required strings plus extension fields.
 */
package com.zalrerio.liveroom.model

import java.io.Serializable

data class RedPill(
        val uttl: String,
        val utrp: String,
        val utp: String
        ,val extendFields: String // 拓展信息
): Serializable
