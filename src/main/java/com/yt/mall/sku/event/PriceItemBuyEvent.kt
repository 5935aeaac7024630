/*
 * Carries the price row on which a buy action was taken.
 */
package com.yt.mall.sku.event

import com.yt.mall.sku.model.Price

class PriceItemBuyEvent(var item: Price?) {
}
