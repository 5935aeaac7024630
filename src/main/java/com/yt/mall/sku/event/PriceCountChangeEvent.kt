/*
 * Carries a new quantity for a price row at its position.
 */
package com.yt.mall.sku.event

import com.yt.mall.sku.model.Price

class PriceCountChangeEvent(var item: Price?, var num: Int, var position: Int) {
}
