/*
 * Builds a fresh ExposeRecord on every call, acting as a zero-argument factory.
 */
package com.yt.mall.shoppingcart.base

import com.yt.mall.shoppingcart.ExposeRecord

/**
 * Supplies a new [ExposeRecord].
 */
class ExposeRecordSupplier: Function0<ExposeRecord> {
    override fun invoke(): ExposeRecord {
        return ExposeRecord()
    }
}
