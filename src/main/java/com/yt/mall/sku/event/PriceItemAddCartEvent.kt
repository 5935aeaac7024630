/*
 * Carries the price row whose item should be added to the cart.
 */
package com.yt.mall.sku.event

import com.yt.mall.sku.model.Price

class PriceItemAddCartEvent(var item: Price?) {
}
