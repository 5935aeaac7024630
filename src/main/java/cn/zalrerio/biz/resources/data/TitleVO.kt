/*
 * Title name with font and background colors kept as strings, all nullable and serializable.
 */
package cn.zalrerio.biz.resources.data

import java.io.Serializable

data class TitleVO(
    val fontColor: String?,
    val bgColor: String?,
    val name: String?
) : Serializable
