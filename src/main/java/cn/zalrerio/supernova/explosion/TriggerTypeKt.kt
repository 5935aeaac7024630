/*
 * Integer codes for exposure triggers, kept under the Java class name TriggerTypeKt.
 */
@file:JvmName("TriggerTypeKt")

package cn.zalrerio.supernova.explosion

const val TRIGGER_VIEW_CHANGED = 0
const val TRIGGER_WINDOW_CHANGED = 1
const val TRIGGER_VIEW_STATUS_CHANGED = 2
