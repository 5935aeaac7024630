/*
 * Source-only IntDef that limits the tab type ints to the two values sent as the request type.
 */
package com.zalrerio.whitestrip.freeze

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [FreezeQuotaType.TO_BE_RECORD, FreezeQuotaType.TO_BE_AVAILABLE])
annotation class FreezeQuotaType {
    companion object {
        const val TO_BE_RECORD = 0
        const val TO_BE_AVAILABLE = 1
    }
}
