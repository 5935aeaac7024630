/*
 * Holds a single nullable title for a recommendation section, with no logic of its own.
 */
package com.zalrerio.model.recommend

class RecommendTitleVO(
    val title: String?
)
