/*
 * Holds a name, description and phone string, each nullable, compared by value as a data class.
 */
package com.yt.mall.brandb.model

data class CustomerServerInfo(
        val serverName: String?,
        val serverDesc: String?,
        val serverPhone: String?
)
