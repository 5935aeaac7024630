/*
 * Source-only annotation limiting int parameters, such as the dispatcher's event type, to the two
 * page event constants.
 */
package cn.zalrerio.supernova.explosion

import androidx.annotation.IntDef

@IntDef(
    PAGE_EVENT_APPEAR,
    PAGE_EVENT_DISAPPEAR
)
@Retention(
    AnnotationRetention.SOURCE
)
internal annotation class PageEventType
