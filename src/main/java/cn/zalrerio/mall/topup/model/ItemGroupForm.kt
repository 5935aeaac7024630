/*
 * Groups item forms, with the logistic amount defaulting to the string "0" and the logistic type
 * to 1.
 */
package cn.zalrerio.mall.topup.model

data class ItemGroupForm(
    var itemFormList: List<ItemForm>? = null,
    var logisticAmount: String? = "0",
    var logisticType: Int? = 1
)
