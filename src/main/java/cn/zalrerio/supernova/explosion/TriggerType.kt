/*
 * Source-only int annotation that limits values to the three trigger constants: view change,
 * window change or view status change.
 */
package cn.zalrerio.supernova.explosion

import androidx.annotation.IntDef

@IntDef(
    TRIGGER_VIEW_CHANGED,
    TRIGGER_WINDOW_CHANGED,
    TRIGGER_VIEW_STATUS_CHANGED
)
@Retention(
    AnnotationRetention.SOURCE
)
internal annotation class TriggerType
