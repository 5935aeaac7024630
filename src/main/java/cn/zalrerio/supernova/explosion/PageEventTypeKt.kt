/*
 * Integer codes for page appear and disappear, kept under the Java class name PageEventTypeKt.
 */
@file:JvmName("PageEventTypeKt")

package cn.zalrerio.supernova.explosion

const val PAGE_EVENT_APPEAR = 0
const val PAGE_EVENT_DISAPPEAR = 1
