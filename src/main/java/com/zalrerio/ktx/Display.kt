/*
 * Converts a number of dp to pixels using the system display metrics rather than an activity's: 10
 * at density 3 gives 30f. JvmName gives Java callers distinct names for the same conversion.
 */
package com.zalrerio.ktx

import android.content.res.Resources
import android.util.TypedValue

/** dp to px by the system display metrics. */
fun Number.toDp(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

fun Number.getDp(): Float = toDp()

@JvmName("getDpValue")
fun getDp(value: Number): Float = value.toDp()

@JvmName("toDpValue")
fun toDp(value: Number): Float = value.toDp()

val Number.dp: Float
    @JvmName("dpOf") get() = toDp()
