/*
 * Width and height read from an image URL, both zero when unknown.
 */
package com.yt.utils

data class UrlImageSize(val width: Int, val height: Int)
