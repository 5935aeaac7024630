/*
 * Read-only record of a top-up item, with every field nullable, including its SKU list.
 */
package cn.zalrerio.mall.topup.model

import cn.zalrerio.vm.model.redpill.RedPill

data class ItemDetail(
    val id: Int?,
    val name: String?,
    val rechargeNumberStr: String?,
    val redPill: RedPill?,
    val skuList: List<Sku>?
)
