/*
 * Immutable price for a Sku, held as three nullable Strings with no defaults.
 */
package cn.zalrerio.mall.topup.model

data class SkuPrice(
    val formatValue: String?,
    val name: String?,
    val value: String?
)
