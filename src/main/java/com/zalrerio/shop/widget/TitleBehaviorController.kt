/*
 * Lets a scroll handler read a title's travel distance and fade it.
 */
package com.zalrerio.shop.widget

interface TitleBehaviorController {
    fun getDeltaY(): Float
    fun alpha(alpha: Float)
}
