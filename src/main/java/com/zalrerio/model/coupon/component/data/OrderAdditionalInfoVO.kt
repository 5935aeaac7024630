/*
 * Plain serializable holder of order-level texts, a make-up link and a RedPill for a coupon.
 */
package com.zalrerio.model.coupon.component.data

import cn.zalrerio.vm.model.redpill.RedPill

import java.io.Serializable

class OrderAdditionalInfoVO : Serializable {

    var additionalText: String? = null
    var makeupText: String? = null
    var makeupLinkUrl: String? = null
    var redPill: RedPill? = null

    constructor()

}
