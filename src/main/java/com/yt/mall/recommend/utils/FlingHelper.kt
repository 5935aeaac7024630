/*
 * Both conversions use the same constants, so getVelocityByDistance is the inverse of
 * getSplineFlingDistance apart from the truncation to Int.
 */
package com.yt.mall.recommend.utils

import android.content.Context
import android.view.ViewConfiguration

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/**
 * Converts between a fling velocity and the distance it travels, with the spline that OverScroller uses.
 */
class FlingHelper(context: Context) {
    /**
     * Distance works out to (INFLEXION·v)^1.74 divided by (FLING_FRICTION·physicalCoeff)^0.74. On
     * a denser screen, the same pixel velocity therefore travels fewer pixels.
     */
    private val physicalCoeff = context.resources.displayMetrics.density * 160.0f * 386.0878f * 0.84f

    private fun getSplineDeceleration(velocity: Int): Double =
        ln(INFLEXION * abs(velocity) / (FLING_FRICTION * physicalCoeff))

    private fun getSplineDecelerationByDistance(distance: Double): Double =
        (DECELERATION_RATE - 1.0) * ln(distance / (FLING_FRICTION * physicalCoeff)) / DECELERATION_RATE

    /**
     * The sign of velocity is dropped, so flings in either direction give the same positive
     * distance; velocity 0 gives distance 0.
     */
    fun getSplineFlingDistance(velocity: Int): Double =
        FLING_FRICTION * physicalCoeff * exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * getSplineDeceleration(velocity))

    /**
     * A negative distance makes ln return NaN, which toInt turns into 0.
     */
    fun getVelocityByDistance(distance: Double): Int =
        abs(exp(getSplineDecelerationByDistance(distance)) * FLING_FRICTION * physicalCoeff / INFLEXION).toInt()

    companion object {
        private val DECELERATION_RATE = ln(0.78) / ln(0.9)
        private const val INFLEXION = 0.35
        private val FLING_FRICTION = ViewConfiguration.getScrollFriction().toDouble()
    }
}
