/*
 * Serializable record type in which isSelected is the only mutable field and defaults to false.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

data class RecordType(
        val type: Int?,
        val typeName: String,
        var isSelected: Boolean = false
): Serializable
