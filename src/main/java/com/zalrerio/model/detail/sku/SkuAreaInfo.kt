package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * Address made of four SkuArea levels, from province down to street.
 */
class SkuAreaInfo: Serializable {

    var area: SkuArea? = null
    var city: SkuArea? = null
    var province: SkuArea? = null
    var street: SkuArea? = null

}
