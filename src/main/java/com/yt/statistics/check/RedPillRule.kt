package com.yt.statistics.check

/**
 * Verification rule of one trace point: the extend fields it must carry and those it may carry.
 */
data class RedPillRule(
    val extendFields: List<String>? = null,
    val optional: List<String>? = null
)
