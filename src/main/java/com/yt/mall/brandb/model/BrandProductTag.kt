/*
 * Carries a tag name and its color as non-null strings, compared by value.
 */
package com.yt.mall.brandb.model

import java.io.Serializable

data class BrandProductTag(
    val tagName: String,
    val tagColor: String
) : Serializable
