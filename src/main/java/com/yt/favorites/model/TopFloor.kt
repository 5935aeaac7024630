/*
 * Wraps the top floater's navigation entries as a mutable TitleModel list.
 */
package com.yt.favorites.model

data class TopFloor(
    val navigationList: MutableList<TitleModel>
)
