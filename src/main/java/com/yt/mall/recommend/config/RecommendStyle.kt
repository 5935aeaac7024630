/*
 * Two recommend layouts; RecommendConcatController chooses its item decoration by this value.
 */
package com.yt.mall.recommend.config

enum class RecommendStyle {
    COMMON,
    CATEGORY_BRAND
}
